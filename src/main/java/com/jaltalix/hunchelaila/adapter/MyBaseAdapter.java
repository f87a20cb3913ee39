/*
 * Binds CarModel entries to listview_item rows, showing name, distance, a shortened address, rent
 * price, package hours and kilometres, a remote photo, a quality-owner badge, rating stars and
 * review count. getView reuses a row's ViewHolder through the view tag, then copies fields from
 * the model at the same position. Photos are loaded through the shared ImageLoader instance, using
 * display options built by ImageLoaderUtil with a car placeholder drawable.
 */
package com.jaltalix.hunchelaila.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jaltalix.hunchelaila.bean.CarModel;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.utils.ImageLoaderUtil;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 车源列表数据适配类
 * 
 */
public class MyBaseAdapter extends BaseAdapter {
	private Context mContext = null;
	private List<CarModel> mList = null;
	ImageLoader imageLoder;

	public MyBaseAdapter(Context mContext, List<CarModel> mList) {
		this.mContext = mContext;
		this.mList = mList;
		this.imageLoder = ImageLoader.getInstance();
		

	}

	@Override
	public int getCount() {
		return this.mList.size();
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

		ViewHolder holder;
		// The model is fetched before the reuse check because both branches bind from it.
		CarModel car = this.mList.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(this.mContext).inflate(R.layout.listview_item, null);
			holder.mCarname = (TextView) convertView.findViewById(R.id.listview_item_tvCar_name);
			holder.mDistance = (TextView) convertView.findViewById(R.id.listview_item_tvCar_juli);
			holder.mGongli = (TextView) convertView.findViewById(R.id.listview_item_tvCar_gongli);
			holder.mImg = (ImageView) convertView.findViewById(R.id.listview_item_img);
			holder.mPrice = (TextView) convertView.findViewById(R.id.listview_item_tvCar_jia);
			holder.mLocale = (TextView) convertView.findViewById(R.id.listview_item_tvCar_chedidian);
			holder.listview_item_linearlayout_yzjb = (LinearLayout) convertView.findViewById(R.id.listview_item_linearlayout_yzjb);
			holder.mybaseadapter_carparticulars_yhpl_ratingBar1 = (RatingBar) convertView
					.findViewById(R.id.mybaseadapter_carparticulars_yhpl_ratingBar1);
			holder.mybaseadapter_carparticulars_num=(TextView) convertView.findViewById(R.id.mybaseadapter_carparticulars_num);


			this.imageLoder.clearDiscCache();
			this.imageLoder.clearMemoryCache();
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The text fields here are set only when the value is non-empty, so an empty value leaves
		// whatever this reused row showed last.
		if (!StringUtils.isEmpty(car.getCar_name())) {
			holder.mCarname.setText(car.getCar_name());
		}
		if (!StringUtils.isEmpty(car.getDistance())) {
			holder.mDistance.setText(car.getDistance());
		}

		if (!StringUtils.isEmpty(car.getAddress())) {
			// Addresses of 10 or more characters are cut to their first 9 plus "...". For example,
			// a 12-character address shows 9 characters and "...", while a 9-character address is
			// shown whole.
			if (car.getAddress().length() >= 10) {
				holder.mLocale.setText(car.getAddress().substring(0, 9) + "...");
			} else {
				holder.mLocale.setText(car.getAddress());
			}
		}

		// The rent is concatenated with an empty string so the string emptiness check can be
		// applied to it.
		if (!StringUtils.isEmpty(car.getRent() + "")) {
			holder.mPrice.setText("￥" + car.getRent());
		}

		// Example: a basic_time of 4 and basic_miles of 50 give "4小时50公里".
		if (!StringUtils.isEmpty(car.getBasic_time() + "") && !StringUtils.isEmpty(car.getBasic_miles() + "")) {
			holder.mGongli.setText(car.getBasic_time() + "小时" + car.getBasic_miles() + "公里");
		}

		if (!StringUtils.isEmpty(car.getImg_url())) {
			this.imageLoder.displayImage(car.getImg_url(), holder.mImg,
					ImageLoaderUtil.getDisplayImageOptions(R.drawable.car_placeholder2x));
		}
		// 是否为优质车主
		if (car.getGood_car_owners() == 1) {
			holder.listview_item_linearlayout_yzjb.setVisibility(View.VISIBLE);
		} else {
			holder.listview_item_linearlayout_yzjb.setVisibility(View.GONE);
		}
		// 评价总分
		if (!StringUtils.isEmptyfloat(car.getEvaluate_totalscore())) {
			// Unlike the text fields, the stars are reset to 0 when there is no score, so a reused
			// row never keeps the previous rating.
			holder.mybaseadapter_carparticulars_yhpl_ratingBar1.setRating(car.getEvaluate_totalscore());
		}else {
			holder.mybaseadapter_carparticulars_yhpl_ratingBar1.setRating(0);
		}
		//评论数
		if (!StringUtils.isEmptyInt(car.getEvaluate_num())) {
			holder.mybaseadapter_carparticulars_num.setText("( "+car.getEvaluate_num()+" )");
		}else {
			holder.mybaseadapter_carparticulars_num.setText("( "+0+" )");
		}
		return convertView;
	}

	class ViewHolder {
		TextView mCarname, mDistance, mPrice, mGongli, mSite, mLocale, mCarType,mybaseadapter_carparticulars_num;
		ImageView mImg;
		RatingBar mybaseadapter_carparticulars_yhpl_ratingBar1;
		LinearLayout listview_item_linearlayout_yzjb;
	}
}
