/*
 * Binds MyJouneyReserveBooked entries to journeyreservefragment_listview_item rows for reserved
 * journeys. Child views are found once per inflated row and kept in a ViewHolder stored as the
 * view's tag. On each bind, every one of the six text views is either filled or set to "", so a
 * recycled row never carries text from the entry it showed before. The status is mapped to a
 * prompt instead of being shown raw.
 */
package com.jaltalix.hunchelaila.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.utils.StringUtils;

import java.util.List;

public class JourneyReserveFragmentAdapter extends BaseAdapter {

	private List<MyJouneyReserveBooked> mList;

	private Context mContext;

	public JourneyReserveFragmentAdapter(List<MyJouneyReserveBooked> mList,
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
		// Read from the list on every bind; the adapter holds the owner's list itself, so changes
		// the owner makes show after the next redraw.
		MyJouneyReserveBooked book = mList.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.journeyreservefragment_listview_item, null);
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
		// Each optional field follows one rule: a non-empty value gets a label or unit, and an
		// empty one gets "".
		if (!StringUtils.isEmpty(book.getCreate_time())) {
			holder.journeyreservefragment_listview_tv_tvxdsj.setText("下单时间："
					+ book.getCreate_time());
		} else {
			holder.journeyreservefragment_listview_tv_tvxdsj.setText("");
		}
		if (!StringUtils.isEmpty(book.getOrderno())) {
			// Uses getOrderno here, where the cancelled-orders adapter uses getOrder_code_big.
			holder.journeyreservefragment_listview_tv_ddh.setText("订  单  号："
					+ book.getOrderno());

		} else {
			holder.journeyreservefragment_listview_tv_ddh.setText("");
		}
		if (!StringUtils.isEmpty(book.getUse_date())) {
			holder.journeyreservefragment_listview_tv_data.setText(book
					.getUse_date());

		} else {
			holder.journeyreservefragment_listview_tv_data.setText("");
		}
		// The count is checked as a string and gets 台 appended; "3" becomes "3台".
		if (!StringUtils.isEmpty(book.getCounts())) {
			holder.journeyreservefragment_listview_tv_counts.setText(book
					.getCounts() + "台");
		} else {
			holder.journeyreservefragment_listview_tv_counts.setText("");
		}
		// Total rent gets 元 appended; "1200" becomes "1200元".
		if (!StringUtils.isEmpty(book.getTotal_rent())) {
			holder.journeyreservefragment_listview_tv_price.setText(book
					.getTotal_rent() + "元");
		} else {
			holder.journeyreservefragment_listview_tv_price.setText("");
		}
		// type is read once and reused for both the empty check and the "1" comparison.
		String type = book.getStatus();
		if (!StringUtils.isEmpty(type)) {
			// Status "1" shows the prompt to wait for the renter's deposit. Any other non-empty
			// status shows the view-details text. An empty status clears the text.
			if (type.equals("1")) {
				holder.journeyreservefragment_listview_tv_type
						.setText("等待租客支付订金");
			} else {
				holder.journeyreservefragment_listview_tv_type.setText("查看详情");
			}
		} else {
			holder.journeyreservefragment_listview_tv_type.setText("");
		}

		return convertView;
	}

	/**
	 * Same six-view layout as the cancelled-orders holder, declared separately for this adapter.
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
