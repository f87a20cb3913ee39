package com.jaltalix.hunchelaila.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltalix.hunchelaila.bean.MarryWithMeBean;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.utils.StringUtils;

import java.util.List;

/**
 * 与我相关：一条评论下我发出的回复，每行一条回复内容
 */
public class MarryWithMeBaseAdapters extends BaseAdapter {
	private Context mContext;
	private List<MarryWithMeBean> mList;// 回复数据

	public MarryWithMeBaseAdapters(Context mContext, List<MarryWithMeBean> mList) {
		this.mContext = mContext;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder view;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.marrywithmebaseadapters_main, null);
			view = new ViewHolder();
			view.marrywithme_item_tvs = (TextView) convertView.findViewById(R.id.marrywithme_item_tvs);// 回复内容
			convertView.setTag(view);
		} else {
			view = (ViewHolder) convertView.getTag();
		}
		String context = mList.get(position).getPlContext();
		view.marrywithme_item_tvs.setText(StringUtils.isEmpty(context) ? "" : context);
		return convertView;
	}

	class ViewHolder {
		TextView marrywithme_item_tvs;
	}
}
