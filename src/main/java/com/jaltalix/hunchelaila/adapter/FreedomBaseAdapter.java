/*
 * Binds a list of CombinationBean entries to rows of the freedombaseadapter_main layout for an
 * Android list view. getView inflates a row once, keeps its child views in a FreedomViewHolder
 * stored as the view's tag, and on reuse takes the holder back from the tag instead of searching
 * the views again. Each bind fills the name, price, color, lead/follow-car marker and duration
 * texts from the bean. It then asks the shared ImageLoader to load the bean's picture.
 */
package com.jaltalix.hunchelaila.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltalix.hunchelaila.bean.CombinationBean;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.utils.ImageLoaderUtil;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FreedomBaseAdapter extends BaseAdapter {
	private List<CombinationBean> mList;

	private Context mContext;

	public FreedomBaseAdapter(Context mContext, List<CombinationBean> mList) {
		this.mContext = mContext;
		this.mList = mList;
		// getInstance only fetches the process-wide loader; it has to be initialized elsewhere
		// before displayImage in getView runs.
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position index itself as the item, the same value getItemId gives.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Java runs field initializers before the constructor body, so this null is set first and the
	 * constructor's assignment is the value that stays.
	 */
	private ImageLoader imageLoader = null;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FreedomViewHolder freedom;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.freedombaseadapter_main, null);
			freedom = new FreedomViewHolder();
			freedom.freedombaseadapter_Iv_heacar = (ImageView) convertView
					.findViewById(R.id.freedombaseadapter_Iv_heacar);
			freedom.freedombaseadapter_iv_carheader = (ImageView) convertView
					.findViewById(R.id.freedombaseadapter_iv_carheader);
			freedom.freedombaseadapter_tv_carname = (TextView) convertView
					.findViewById(R.id.freedombaseadapter_tv_carname);
			freedom.freedombaseadapter_tv_carnumber = (TextView) convertView
					.findViewById(R.id.freedombaseadapter_tv_carnumber);
			freedom.combotvcar_name = (TextView) convertView
					.findViewById(R.id.combotvcar_name);
			freedom.freedom_tv_headn = (TextView) convertView
					.findViewById(R.id.freedom_tv_headn);
			freedom.freedombase_ycsd = (TextView) convertView
					.findViewById(R.id.freedombase_ycsd);

			// The tag keeps the holder with the row, so a recycled convertView skips the
			// findViewById lookups.
			convertView.setTag(freedom);
		} else {
			freedom = (FreedomViewHolder) convertView.getTag();
		}
		// 车名
		CombinationBean bean = mList.get(position);
		if (!StringUtils.isEmpty(bean.getBrand_name().toString())) {
			// The text is brand plus series, a space, the model and 款; brand A, series B and model
			// 2015 give "AB 2015款".
			freedom.freedombaseadapter_tv_carname.setText(bean
					.getBrand_name().toString()
					+ bean.getSeries_name().toString()
					+ " "
					+ bean.getModel()
					+ "款");
		}
		// 车价格
		if (!StringUtils.isEmpty(bean.getSeries_name().toString())) {
			// The price is written only when the series name is non-empty, and gets the ￥ prefix.
			freedom.freedombaseadapter_tv_carnumber.setText("￥"
					+ bean.getTotal_price());
		}
		// 车颜色
		if (!StringUtils.isEmpty(bean.getColor())) {
			freedom.combotvcar_name.setText("颜色：" + bean.getColor());
		}
		// 车类型
		if (bean.getCar_type().equals("1")) {
			// Car type "1" gets the lead-car image and 头车, and "2" gets the follow-car image and
			// 跟车; any other value leaves both views as they were.
			freedom.freedombaseadapter_iv_carheader
					.setBackgroundResource(R.drawable.img_suitheardcar);
			freedom.freedom_tv_headn.setText("头车");

		} else if (bean.getCar_type().equals("2")) {
			freedom.freedombaseadapter_iv_carheader
					.setBackgroundResource(R.drawable.img_suitfoncar);
			freedom.freedom_tv_headn.setText("跟车");
		}
		// 用车时长
		if (!StringUtils.isEmpty(bean.getHour())
				&& !StringUtils.isEmpty(bean.getKm())) {
			// Shown only when hour and km are both non-empty; 3 and 40 give "3小时40公里".
			freedom.freedombase_ycsd.setText(bean.getHour() + "小时"
					+ bean.getKm() + "公里");
		}
		// Runs for every row, using ImageLoaderUtil's options with car_placeholder2x as the
		// placeholder image.
		imageLoader.displayImage(bean.getImg(),
				freedom.freedombaseadapter_Iv_heacar, ImageLoaderUtil
						.getDisplayImageOptions(R.drawable.car_placeholder2x));
		return convertView;
	}

	/**
	 * Non-static inner class that holds the seven child views found once per inflated row.
	 */
	class FreedomViewHolder {
		private ImageView freedombaseadapter_Iv_heacar;

		private ImageView freedombaseadapter_iv_carheader;

		private TextView freedombaseadapter_tv_carname;

		private TextView freedombaseadapter_tv_carnumber;

		private TextView combotvcar_name;

		private TextView freedom_tv_headn;

		private TextView freedombase_ycsd;

	}
}
