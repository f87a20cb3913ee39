/*
 * Binds YeelCarAdvocatePending items to list rows showing use date, use time, a labelled venue,
 * rent with a currency suffix, and a status label. Rows are recycled through a ViewHolder kept in
 * the view tag, so every field is reset on each bind before conditional text is written. The list
 * is held by reference and read on every getCount and getView call.
 */
package com.jaltalix.hunchelaila.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltalix.hunchelaila.bean.YeelCarAdvocatePending;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.utils.StringUtils;

import java.util.List;

/**
 * @Title: YeelPendingAdapter.java
 * @Package com.jaltalix.hunchelaila.adapter
 * @Description: (我的Yeel 待处理车辆适配器)
 */
public class YeelPendingAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Caller-owned list; a null list makes getCount throw when the ListView first queries it.
	 */
	private List<YeelCarAdvocatePending> mList = null;

	public YeelPendingAdapter(Context context, List<YeelCarAdvocatePending> list) {
		this.mContext = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the bean.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Views come from a recycled ViewHolder; each field is cleared first, and each guarded setText
	 * below skips empty values, so that field stays blank.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Read before inflation, so position must be valid in the current list.
		YeelCarAdvocatePending bean = mList.get(position);
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.yeelpending_listview_item, null);

			vh.yeelpending_listview_item_tv_data = (TextView) convertView
					.findViewById(R.id.yeelpending_listview_item_tv_data);
			vh.yeelpending_listview_tv_time = (TextView) convertView
					.findViewById(R.id.yeelpending_listview_tv_time);
			vh.yeelpending_listview_item_tv_price = (TextView) convertView
					.findViewById(R.id.yeelpending_listview_item_tv_price);
			vh.yeelpending_listview_item_tv_type = (TextView) convertView
					.findViewById(R.id.yeelpending_listview_item_tv_type);
			vh.yeelpending_listview_tv_jhdd = (TextView) convertView
					.findViewById(R.id.yeelpending_listview_tv_jhdd);
			// Storing the holder in the tag lets recycled rows reach their TextViews without
			// searching the view tree again.
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		vh.yeelpending_listview_item_tv_data.setText("");
		vh.yeelpending_listview_tv_time.setText("");
		vh.yeelpending_listview_tv_jhdd.setText("");
		vh.yeelpending_listview_item_tv_price.setText("");
		if (!StringUtils.isEmpty(bean.getUse_date())) {
			vh.yeelpending_listview_item_tv_data.setText(bean.getUse_date()
					.toString());
		}
		if (!StringUtils.isEmpty(bean.getUse_time())) {
			vh.yeelpending_listview_tv_time.setText(bean.getUse_time());
		}

		if (!StringUtils.isEmpty(bean.getVenue())) {
			// The venue gets a fixed label prefix, so venue "A" renders as "集合地点：A".
			vh.yeelpending_listview_tv_jhdd.setText("集合地点："+bean.getVenue());
		}
		// When this guard passes, a rent of 300 renders as "300元".
		if (!StringUtils.isEmptyInt(bean.getRent())) {
			vh.yeelpending_listview_item_tv_price
					.setText(bean.getRent() + "元");
		}
		// Only statuses 2, 4, 5, 6, 8, 9 and 10 have labels; any other value leaves the type text
		// blank.
		vh.yeelpending_listview_item_tv_type.setText("");
		// Each status value is tested for equality and the values are distinct, so testing 8
		// before 6 does not change which label appears.
		if (!StringUtils.isEmptyInt(bean.getStatus())) {
			if (bean.getStatus() == 2) {
				vh.yeelpending_listview_item_tv_type.setText("等待车主支付保证金");
			}else if(bean.getStatus() == 4){
				vh.yeelpending_listview_item_tv_type.setText("等待租客支付租金");
			}else if(bean.getStatus() == 5){
				vh.yeelpending_listview_item_tv_type.setText("等待用车");
			}else if(bean.getStatus() == 8){
				vh.yeelpending_listview_item_tv_type.setText("费用结算");
			}else if(bean.getStatus() == 6){
				vh.yeelpending_listview_item_tv_type.setText("待评价");
			}else if(bean.getStatus() == 9){
				vh.yeelpending_listview_item_tv_type.setText("已完成");
			}else if(bean.getStatus() == 10){
				vh.yeelpending_listview_item_tv_type.setText("已取消订单");
			}
		}

		return convertView;
	}

	class ViewHolder {
		TextView yeelpending_listview_item_tv_data;
		TextView yeelpending_listview_tv_time;
		TextView yeelpending_listview_item_tv_type;
		TextView yeelpending_listview_tv_jhdd; // 集合地点
		TextView yeelpending_listview_item_tv_price;
	}
}
