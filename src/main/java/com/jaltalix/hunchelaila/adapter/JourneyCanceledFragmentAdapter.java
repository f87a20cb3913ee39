/*
 * Binds SuitOrderbean entries to journeycanceledfragment_item rows for cancelled journeys. Each
 * row shows the order time, order number, use date, vehicle count, rent and status, and the row's
 * views are kept in a holder through the view tag. Optional text fields are cleared when empty,
 * while the vehicle count and status are always written. The constructor takes the list first and
 * the context second.
 */
package com.jaltalix.hunchelaila.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltalix.hunchelaila.bean.SuitOrderbean;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.utils.StringUtils;

import java.util.List;

/**
 * 我的旅程 已取消
 * 
 */
public class JourneyCanceledFragmentAdapter extends BaseAdapter {

	private List<SuitOrderbean> mList;

	private Context mContext;

	public JourneyCanceledFragmentAdapter(List<SuitOrderbean> mList,
			Context mContext) {
		super();
		this.mContext = mContext;
		this.mList = mList;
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
		// Fetched before the holder work; an index outside mList throws here.
		SuitOrderbean book = mList.get(position);
		ViewHolder holder = null;
		// Inflation and findViewById happen only for new rows; a recycled row returns its holder
		// from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.journeycanceledfragment_item, null);
			holder.journeyreservefragment_listview_tv_tvxdsj = (TextView) convertView
					.findViewById(R.id.journeyreservefragment_listview_tv_tvxdsj);
			holder.journeyreservefragment_listview_tv_ddh = (TextView) convertView
					.findViewById(R.id.journeyreservefragment_listview_tv_ddh);
			holder.journeyreservefragment_listview_tv_data = (TextView) convertView
					.findViewById(R.id.journeyreservefragment_listview_tv_data);
			holder.journeyreservefragment_listview_tv_counts = (TextView) convertView
					.findViewById(R.id.journeyreservefragment_listview_tv_counts);
			holder.journeyreservefragment_listview_tv_price = (TextView) convertView
					.findViewById(R.id.journeyreservefragment_listview_tv_price);
			holder.journeyreservefragment_listview_tv_type = (TextView) convertView
					.findViewById(R.id.journeyreservefragment_listview_tv_type);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Optional fields are cleared when empty, so recycled rows do not keep the previous
		// order's text.
		if (!StringUtils.isEmpty(book.getCreate_time())) {
			// Prefixed with 下单时间 so the label and the value share one view.
			holder.journeyreservefragment_listview_tv_tvxdsj.setText("下单时间："
					+ book.getCreate_time());
		} else {
			holder.journeyreservefragment_listview_tv_tvxdsj.setText("");
		}
		if (!StringUtils.isEmpty(book.getOrder_code_big())) {
			// The order number comes from getOrder_code_big and is prefixed with 订  单  号, spacing
			// included.
			holder.journeyreservefragment_listview_tv_ddh.setText("订  单  号："
					+ book.getOrder_code_big());

		} else {
			holder.journeyreservefragment_listview_tv_ddh.setText("");
		}
		if (!StringUtils.isEmpty(book.getUse_date())) {
			holder.journeyreservefragment_listview_tv_data.setText(book
					.getUse_date());

		} else {
			holder.journeyreservefragment_listview_tv_data.setText("");
		}
		// Written with no empty check; a count of 2 shows "2台".
		holder.journeyreservefragment_listview_tv_counts.setText(book
				.getCounts() + "台");
		if (!StringUtils.isEmpty(book.getRent())) {
			// Rent is shown with 元 appended, so 600 reads "600元".
			holder.journeyreservefragment_listview_tv_price.setText(book
					.getRent() + "元");

		} else {
			holder.journeyreservefragment_listview_tv_price.setText("");
		}
		// The status value is shown as it comes, with no mapping.
		holder.journeyreservefragment_listview_tv_type.setText(book.getStatus());

		return convertView;
	}

	/**
	 * Package-private fields, each holding one TextView of the item layout.
	 */
	class ViewHolder {
		TextView journeyreservefragment_listview_tv_tvxdsj;
		TextView journeyreservefragment_listview_tv_ddh;
		TextView journeyreservefragment_listview_tv_data;
		TextView journeyreservefragment_listview_tv_counts;
		TextView journeyreservefragment_listview_tv_price;
		TextView journeyreservefragment_listview_tv_type;
	}

}
