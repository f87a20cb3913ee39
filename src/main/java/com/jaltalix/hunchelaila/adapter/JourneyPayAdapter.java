/*
 * Binds JourneyPay entries to journeypayadapter_main rows that offer payment choices, each with an
 * icon, a name, a description and a checkbox. Rows are reused through a ViewHolderPay tag. The
 * checkbox state comes only from the entry, so the owner marks the chosen entry and calls
 * notiyChanged to redraw.
 */
package com.jaltalix.hunchelaila.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltalix.hunchelaila.bean.JourneyPay;
import com.jaltalix.hunchelaila.bean.ViewHolderPay;
import com.jaltalix.hunchelaila.merchant.marry.R;

import java.util.List;

// 支付
public class JourneyPayAdapter extends BaseAdapter {

	private List<JourneyPay> mList;

	private Context mContext;

	public JourneyPayAdapter(Context mContext, List<JourneyPay> mList) {
		this.mContext = mContext;
		this.mList = mList;
	}

	public void notiyChanged() {
		notifyDataSetChanged();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		JourneyPay journey = mList.get(position);
		ViewHolderPay holder;
		if (convertView == null) {
			holder = new ViewHolderPay();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.journeypayadapter_main, null);
			// 图片
			holder.journeypay_img = (ImageView) convertView
					.findViewById(R.id.journeypay_img);
			// 标题
			holder.journeypay_tv_typename = (TextView) convertView
					.findViewById(R.id.journeypay_tv_typename);
			// 类型的详解
			holder.journeypay_tv_typecontext = (TextView) convertView
					.findViewById(R.id.journeypay_tv_typecontext);
			// 选择框
			holder.journey_item_radiobut = (CheckBox) convertView
					.findViewById(R.id.journeypayadapter_listview_item_radiobut);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolderPay) convertView.getTag();
		}
		// getImg is used as a drawable resource id and set as the background, not as the image
		// source.
		holder.journeypay_img.setBackgroundResource(journey.getImg());
		holder.journeypay_tv_typename.setText(journey.getTypename());
		holder.journeypay_tv_typecontext.setText(journey.getTypecontext());
		// Checked only when the stored text is exactly "true"; any other value, "True" included,
		// unchecks the box.
		holder.journey_item_radiobut.setChecked(journey.getIschecke().equals(
				"true"));

		return convertView;
	}

}
