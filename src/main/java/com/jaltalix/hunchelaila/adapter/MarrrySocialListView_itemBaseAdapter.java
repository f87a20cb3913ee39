/*
 * ListView adapter for the replies under one topic. Each row shows the replier's name followed by
 * a colon, then the reply text, both read from a SocialBean. Rows are recycled through a
 * ViewHolder stored as the view's tag.
 */
package com.jaltalix.hunchelaila.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltalix.hunchelaila.bean.SocialBean;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.utils.StringUtils;

import java.util.List;

/**
 * 婚车家园：一个主题下的回复列表，每行是回复人名字和回复内容
 */
public class MarrrySocialListView_itemBaseAdapter extends BaseAdapter {

	private Context mContext;
	private List<SocialBean> mList;// 回复数据

	public MarrrySocialListView_itemBaseAdapter(Context context, List<SocialBean> list) {
		this.mContext = context;
		// The list is kept by reference, so the caller's changes appear after
		// notifyDataSetChanged.
		this.mList = list;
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
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.marrysociallistview_item_baseadapter_main, null);
			holder = new ViewHolder();
			holder.marrysociallistview_item_plname = (TextView) convertView
					.findViewById(R.id.marrysociallistview_item_plname);// 回复人
			holder.marrysociallistview_item_context = (TextView) convertView
					.findViewById(R.id.marrysociallistview_item_context);// 回复内容
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SocialBean bean = mList.get(position);
		String name = bean.getTheme_reply_respondents_name();
		// A name "X" becomes "X：" with a full-width colon, and an empty name shows nothing, so no
		// stray colon appears. Both branches set text because a recycled row still holds the
		// previous reply's name.
		if (!StringUtils.isEmpty(name)) {
			holder.marrysociallistview_item_plname.setText(name + "：");
		} else {
			holder.marrysociallistview_item_plname.setText("");
		}
		String content = bean.getTheme_reply_reply_content();
		// The content follows the same rule: empty content is shown blank instead of leaving
		// whatever the recycled row held.
		holder.marrysociallistview_item_context.setText(StringUtils.isEmpty(content) ? "" : content);
		return convertView;
	}

	class ViewHolder {
		TextView marrysociallistview_item_plname;
		TextView marrysociallistview_item_context;
	}
}
