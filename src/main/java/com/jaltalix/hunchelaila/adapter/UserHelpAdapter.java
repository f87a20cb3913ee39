package com.jaltalix.hunchelaila.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltalix.hunchelaila.merchant.marry.R;

import java.util.List;

/**
 * 用户帮助列表，每行显示一个帮助标题
 */
public class UserHelpAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> mList;

	public UserHelpAdapter(Context mContext, List<String> mList) {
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.userhelp_listview_item, null);
			holder.userhelp_list_tvName = (TextView) convertView.findViewById(R.id.userhelp_list_tvName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.userhelp_list_tvName.setText(mList.get(position));
		return convertView;
	}

	class ViewHolder {
		TextView userhelp_list_tvName;
	}
}
