/*
 * Binds MyMotorcade entries to journey_listview_item rows, each with a name, checkbox, vehicle
 * count, half-day price, picture and delete text. getView reuses rows through a ViewHolders tag.
 * When an entry is selected it reveals the lead-car fee line and the extra layout, and it hides
 * both otherwise. Tapping a row's delete text calls the registered onRightItemClickListener with
 * that row's position, so the owner, not the adapter, decides what removal does. notifyChanged
 * lets the owner redraw after changing the list or an entry's selection.
 */
package com.jaltalix.hunchelaila.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltalix.hunchelaila.bean.MyMotorcade;
import com.jaltalix.hunchelaila.bean.ViewHolders;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.utils.ImageLoaderUtil;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

// 我的车队
public class JourneyAdapter extends BaseAdapter {

	private List<MyMotorcade> mList;

	private Context mContext;

	private int mRightWidth = 0;

	private boolean bool = false;

	/**
	 * Shared across calls; each getView overwrites it with the holder of the row being bound, so
	 * it only holds the last bound row's views.
	 */
	ViewHolders holder = null;

	ImageLoader imageLoder;

	public JourneyAdapter(Context mContext, List<MyMotorcade> mList) {
		this.mContext = mContext;
		this.mList = mList;
		imageLoder = ImageLoader.getInstance();
		// Initializes the shared loader with a default configuration built from this context,
		// which displayImage needs before it can load.
		imageLoder.init(ImageLoaderConfiguration.createDefault(mContext));
	}

	public void notifyChanged() {
		// Redraws the visible rows from mList, which the owner changes in place.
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
		if (convertView == null) {
			holder = new ViewHolders();
			// 获取整个条目的布局
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.journey_listview_item, null);

			// 左item
			holder.item_left = (RelativeLayout) convertView
					.findViewById(R.id.item_left);

			// 右item
			holder.item_right = (RelativeLayout) convertView
					.findViewById(R.id.item_right);
			// 通过复用convertView来获得控件的实例
			// 车的名字
			holder.mCarname = (TextView) convertView
					.findViewById(R.id.journey_listview_item_tvCar_name);
			// 公里
			holder.mGongli = (TextView) convertView
					.findViewById(R.id.journey_listview_item_tvCar_gongli);
			// 图片
			holder.mImg = (ImageView) convertView
					.findViewById(R.id.journey_listview_item_img);
			// 价格
			holder.mPrice = (TextView) convertView
					.findViewById(R.id.journey_listview_item_tvCar_jia);
			// 车辆数
			holder.number = (TextView) convertView
					.findViewById(R.id.journey_listview_item_tvCar_number);
			// 选择框
			holder.journey_listview_item_radiobut = (CheckBox) convertView
					.findViewById(R.id.journey_listview_item_radiobut);
			// 车地点
			holder.journey_listview_item_tvCar_chedidian = (TextView) convertView
					.findViewById(R.id.journey_listview_item_tvCar_chedidian);
			// 整个布局
			holder.journey_listview_item_linearlay = (LinearLayout) convertView
					.findViewById(R.id.journey_listview_item_linearlay);
			// 删除
			holder.journey_listview_item_tvdelete = (TextView) convertView
					.findViewById(R.id.journey_listview_item_tvdelete);
			// 设置一个TAG来保存控件的实例
			convertView.setTag(holder);
		} else {
			holder = (ViewHolders) convertView.getTag();
		}
		// 从mList中取出MyMotorcade
		MyMotorcade car = mList.get(position);

		// 设置它的数据

		// 将名字添加
		holder.mCarname.setText(car.getName());
		// 是否选中
		holder.journey_listview_item_radiobut.setChecked(car.isBool());

		// A new listener is attached on every bind, so a recycled row reports its current position
		// and not the one it was first built for.
		holder.journey_listview_item_tvdelete
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// With no listener registered, the tap does nothing.
						if (mListener != null) {
							mListener.onRightItemClick(v, position);

						}

					}
				});

		// Selection drives visibility, and both branches set it so a recycled row never keeps the
		// previous entry's state; the 0 passed below is the value of View.VISIBLE.
		if (car.isBool()) {
			// 选择后车的地点
			holder.journey_listview_item_tvCar_chedidian.setVisibility(0);
			// 显示头车费用
			holder.journey_listview_item_tvCar_chedidian.setText("头车费用￥"
					+ car.getHeader_car_price());
			// 显示整个布局
			holder.journey_listview_item_linearlay.setVisibility(View.VISIBLE);
			
			
			
		} else {
			// 隐藏车地点
			holder.journey_listview_item_tvCar_chedidian.setVisibility(View.GONE);
			// 隐藏整个布局
			holder.journey_listview_item_linearlay.setVisibility(View.GONE);
		}
		// 将车辆数添加
		if (!StringUtils.isEmpty(car.getNumber())) {
			// Cleared when empty, so a reused row does not show the last entry's count.
			holder.number.setText(car.getNumber());
		} else {
			holder.number.setText("");
		}
		// Concatenation turns the price into text before the check; a price of 800 shows
		// "￥800/半天".
		if (!StringUtils.isEmpty(car.getPrice() + "")) {
			holder.mPrice.setText("￥" + car.getPrice() + "/半天");

		}
		// When the picture URL is empty, no image is loaded and the row shows the placeholder.
		if (!StringUtils.isEmpty(car.getPic())) {
			imageLoder.displayImage(car.getPic(), holder.mImg,
					ImageLoaderUtil
							.getDisplayImageOptions(R.drawable.car_placeholder2x));
		} else {
			// Stops any pending load for this recycled ImageView, so an earlier row's picture
			// cannot land over the placeholder later.
			imageLoder.cancelDisplayTask(holder.mImg);
			holder.mImg.setImageResource(R.drawable.car_placeholder2x);
		}
		return convertView;
	}

	public void setOnRightItemClickListener(onRightItemClickListener listener) {
		mListener = listener;
	}

	/**
	 * Set through setOnRightItemClickListener and stays null until then.
	 */
	private onRightItemClickListener mListener = null;

	// 删除的接口
	public interface onRightItemClickListener {
		/**
		 * position is the index into mList of the row whose delete text was tapped.
		 */
		public void onRightItemClick(View v, int position);
	}

}
