/*
 * ListView adapter that shows one string per row, with the row layout and the id of its TextView
 * fixed at construction. The public constructor uses addcar_item and addcar_item_tvName.
 * Subclasses such as MyAdvancedBaseAdapter pass their own pair through the protected constructor
 * and reuse the same getView.
 */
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
 * 添加车辆 选项列表(如排量)，每行一个文字；其他一行一个文字的列表用自己的布局继承它
 */
public class AddCarAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> mList;
	private final int layout, textId;

	public AddCarAdapter(Context mContext, List<String> mList) {
		this(mContext, mList, R.layout.addcar_item, R.id.addcar_item_tvName);
	}

	protected AddCarAdapter(Context mContext, List<String> mList, int layout, int textId) {
		this.mContext = mContext;
		// The list is kept by reference, so changes the caller makes appear after
		// notifyDataSetChanged.
		this.mList = mList;
		this.layout = layout;
		this.textId = textId;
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
			convertView = LayoutInflater.from(mContext).inflate(layout, null);
			// textId must name a TextView inside layout; otherwise the holder gets null and
			// setText below throws.
			holder.addcar_item_tvName = (TextView) convertView.findViewById(textId);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.addcar_item_tvName.setText(mList.get(position));
		return convertView;
	}

	class ViewHolder {
		TextView addcar_item_tvName;
	}
}
