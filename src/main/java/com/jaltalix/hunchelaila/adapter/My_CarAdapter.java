package com.jaltalix.hunchelaila.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltalix.hunchelaila.bean.My_Car;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.utils.ImageLoaderUtil;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

/**
 * Adapter for the merchant's own cars, with an unread-message badge and a pending-review marker
 * per row.
 */
public class My_CarAdapter extends BaseAdapter {
	private Context mContext;
	private List<My_Car> mList;
	ImageLoader imageLoder;

	public My_CarAdapter(Context mContext, List<My_Car> mList) {
		this.mContext = mContext;
		this.mList = mList;
		imageLoder = ImageLoader.getInstance();
		// Each new adapter calls init on the shared ImageLoader singleton; the singleton's own
		// handling of a repeated init decides whether the later configuration takes effect.
		imageLoder.init(ImageLoaderConfiguration.createDefault(mContext));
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

	class ViewHolder {
		TextView mCarname;
		TextView mCarType;
		TextView mDistance;
		TextView mSite;
		TextView mPrice;
		TextView mGongli;
		ImageView mImg;
		TextView mLocale;
		TextView mListview_item_tv;
		TextView listview_tab_unread_tv;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// The item is read before the view is inflated, so an out-of-range position fails before
		// any layout work is done.
		My_Car mCar = mList.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.listview_my_car_item, null);
			holder.mCarname = (TextView) view
					.findViewById(R.id.listview_item_tvCar_name);
			holder.mCarType = (TextView) view
					.findViewById(R.id.listview_item_tvCar_xing);
			// 距离
			holder.mDistance = (TextView) view
					.findViewById(R.id.listview_item_tvCar_juli);
			// 公里
			holder.mGongli = (TextView) view
					.findViewById(R.id.listview_item_tvCar_gongli);

			// 车辆图片
			holder.mImg = (ImageView) view
					.findViewById(R.id.listview_item_img);
			// 价格
			holder.mPrice = (TextView) view
					.findViewById(R.id.listview_item_tvCar_jia);
			// 车地点
			holder.mLocale = (TextView) view
					.findViewById(R.id.listview_item_tvCar_chedidian);
			//审核的车车辆
			holder.mListview_item_tv = (TextView) view
					.findViewById(R.id.listview_item_tv);
			//未读消息点
			holder.listview_tab_unread_tv = (TextView) view
					.findViewById(R.id.listview_tab_unread_tv);
			view.setTag(holder);
			convertView = view;
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The badge is hidden when the count is zero, and both branches set visibility, so
		// recycled rows never keep a stale badge.
		if(mCar.getCount()!=0){
			holder.listview_tab_unread_tv.setVisibility(View.VISIBLE);
			holder.listview_tab_unread_tv.setText(mCar.getCount()+"");
		}else{
			holder.listview_tab_unread_tv.setVisibility(View.GONE);
		}
		if (!StringUtils.isEmpty(mCar.getBrand_name())) {
			// Series name and year are appended unchecked, so a null value is shown as the text
			// "null".
			holder.mCarname.setText(mCar.getBrand_name() + " "
					+ mCar.getSeries_name() + " " + mCar.getRegistered_year());
		}
		if (!StringUtils.isEmpty(mCar.getNumber())) {
			holder.mCarType.setText("  " + mCar.getNumber());
		}
		if (!StringUtils.isEmpty(mCar.getAddress())) {
			// Addresses of 10 or more characters keep their first 9 plus "...", e.g. 12 characters
			// become 9 + "..." for a width of 12.
			if (mCar.getAddress().length() >= 10) {
				holder.mLocale
						.setText(mCar.getAddress().substring(0, 9) + "...");
			} else {
				holder.mLocale.setText(mCar.getAddress());
			}
		}
		if (!StringUtils.isEmpty(mCar.getPrice())) {
			holder.mPrice.setText("￥" + mCar.getPrice() + "/半天");
		}
		// Appending "" turns the values into strings, so this check is false only when StringUtils
		// treats the resulting text as empty.
		if (!StringUtils
				.isEmpty(mCar.getBasic_time()+"")&&!StringUtils
						.isEmpty(mCar.getBasic_miles()+"")) {
			holder.mGongli.setText(mCar.getBasic_time() + "小时"
					+ mCar.getBasic_miles() + "公里");
		}
		// The image is loaded without an empty check, leaving a null or empty URL to the loader's
		// own handling.
		imageLoder.displayImage(mCar.getImg_url(), holder.mImg,
				ImageLoaderUtil
						.getDisplayImageOptions(R.drawable.car_placeholder2x));
		if (!StringUtils
				.isEmpty(mCar.getStatus())) {
			// Any status other than "success" shows the review marker; when the status is empty
			// visibility is left unchanged, so it may carry over from a recycled row.
			if(!mCar.getStatus().equals("success")){
				holder.mListview_item_tv.setVisibility(View.VISIBLE);
			}else{
				holder.mListview_item_tv.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

}
