/*
 * Shows a list of HashMap rows, each with a checkbox whose checked state comes from the row's
 * "select" entry. Views are recycled through a RefuserViewHolder kept in the view tag, and
 * netyfData lets callers refresh the list after they change the shared maps.
 */
package com.jaltalix.hunchelaila.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jaltalix.hunchelaila.bean.RefuserViewHolder;
import com.jaltalix.hunchelaila.merchant.marry.R;

import java.util.HashMap;
import java.util.List;

/**
 * @Title: YeelRefuserAdapter.java
 * @Package com.jaltalix.hunchelaila.adapter
 * @Description: (放开车辆拒绝用户适配器)
 */
public class YeelRefuserAdapter extends BaseAdapter {
	private Context mContext;
	private List<HashMap<String, String>> mList = null;

	public YeelRefuserAdapter(Context context,
			List<HashMap<String, String>> list) {
		this.mContext = context;
		this.mList = list;
	}
	/**
	 * Wraps notifyDataSetChanged, which makes the ListView query getCount and getView again; call
	 * it after editing the list or any map's "select" value.
	 */
	public void netyfData(){
		this.notifyDataSetChanged();
	}


	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each map must contain a "select" key; if it is missing, get returns null and the equals
		// call below throws.
		HashMap<String, String > bean = mList.get(position);
		RefuserViewHolder vh;
		if (convertView == null) {
			// RefuserViewHolder is shared from the bean package; only its name and checkbox fields
			// are filled here.
			vh = new RefuserViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.yeelrefuseradapter, null);
			vh.yellrefuser_item_name = (TextView)convertView.findViewById(R.id.yellrefuser_item_name);
			vh.yeel_listview_item_radiobut = (CheckBox)convertView.findViewById(R.id.yeel_listview_item_radiobut);

			convertView.setTag(vh);
		} else {
			vh = (RefuserViewHolder) convertView.getTag();
		}
		// Set on every bind so a recycled checkbox never keeps another row's state; only the exact
		// string "true" checks it, so "True" leaves it unchecked.
		vh.yeel_listview_item_radiobut.setChecked(bean.get("select").equals("true"));
		return convertView;
	}
}
