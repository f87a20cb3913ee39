/*
 * Binds a list of Suitbean items to rows of the marrylistview_item layout. getView inflates a row
 * once, caches its child views in a ViewHolder stored as the row's tag, and on every call, whether
 * or not the row is recycled, refills all nine views from the item at that position. Images are
 * loaded asynchronously through the ImageLoader singleton with a car placeholder, and texts are
 * built from the bean's string fields. The list is held by reference, so replacing it with
 * setmList takes effect on the next getCount and getView.
 */
package com.jaltalix.hunchelaila.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltalix.hunchelaila.bean.Suitbean;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.utils.ImageLoaderUtil;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyListViewBaseAdapter extends BaseAdapter {

	Context mContext;
	List<Suitbean> mList;
	/**
	 * Singleton obtained once in the constructor and reused for every row's image loads.
	 */
	ImageLoader imageLoader=null;

	public MyListViewBaseAdapter(Context mContext, List<Suitbean> mList) {
		this.mContext = mContext;
		this.mList = mList;
		imageLoader=ImageLoader.getInstance();

	}

	/**
	 * Returns the adapter's own list reference, not a copy, so edits made through it change what
	 * getCount and getView read.
	 */
	public List getmList() {
		return mList;
	}

	/**
	 * getCount and getView read the new list on their next call.
	 */
	public void setmList(List mList) {
		this.mList = mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position index itself, not the Suitbean; callers that want the data must
		// index mList.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder view = null;
		// A new row is inflated only when none is offered for reuse; otherwise the holder saved by
		// setTag below gives direct access to the child views without another findViewById pass.
		if (convertView == null && mContext != null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.marrylistview_item, null);
			view = new ViewHolder();
			view.marrylistview_item_tvremark = (TextView) convertView
					.findViewById(R.id.marrylistview_item_tvremark);
			view.mrrylistview_item_hearcar=(ImageView)convertView.findViewById(R.id.mrrylistview_item_hearcar);
			view.mrrylistview_item_gencar=(ImageView)convertView.findViewById(R.id.mrrylistview_item_gencar);
			view.marrylistview_item_tv_hearcar_name=(TextView)convertView.findViewById(R.id.marrylistview_item_tv_hearcar_name);
			view.marrylistview_item_tv_hearcar_price=(TextView)convertView.findViewById(R.id.marrylistview_item_tv_hearcar_price);
			view.marrylistview_item_tv_gencar_name=(TextView)convertView.findViewById(R.id.marrylistview_item_tv_gencar_name);
			view.marrylistview_item_tv_payperson=(TextView)convertView.findViewById(R.id.marrylistview_item_tv_payperson);
			view.marrylistview_item_tv_praiseperson=(TextView)convertView.findViewById(R.id.marrylistview_item_tv_praiseperson);
			view.marrylistview_item_tv_gencar_name_price=(TextView)convertView.findViewById(R.id.marrylistview_item_tv_gencar_name_price);
			convertView.setTag(view);
		} else {
			view = (ViewHolder) convertView.getTag();
		}
			Suitbean mSuit=mList.get(position);
			// Replaces the whole paint flag set with strike-through plus anti-aliasing, so the
			// market-price text is drawn crossed out; it runs on every bind, so recycled rows keep
			// the style.
			view.marrylistview_item_tv_gencar_name_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			if(!mSuit.getRemark().equals("")){
				view.marrylistview_item_tvremark.setText(mSuit.getRemark().toString());
			} else {
				view.marrylistview_item_tvremark.setText("");
			}
			// With an empty URL the image view is reset to the placeholder, and each skipped text
			// below is cleared, so a recycled row keeps nothing from the previous item.
			if (!StringUtils.isEmpty(mSuit.getImg_hea())) {
				imageLoader.displayImage(mSuit.getImg_hea(), view.mrrylistview_item_hearcar,
						ImageLoaderUtil.getDisplayImageOptions(R.drawable.car_placeholder2x));
			} else {
				imageLoader.cancelDisplayTask(view.mrrylistview_item_hearcar);
				view.mrrylistview_item_hearcar.setImageResource(R.drawable.car_placeholder2x);
			}
			if (!StringUtils.isEmpty(mSuit.getImg_foo())) {
				imageLoader.displayImage(mSuit.getImg_foo(), view.mrrylistview_item_gencar,
						ImageLoaderUtil.getDisplayImageOptions(R.drawable.car_placeholder2x));
			} else {
				imageLoader.cancelDisplayTask(view.mrrylistview_item_gencar);
				view.mrrylistview_item_gencar.setImageResource(R.drawable.car_placeholder2x);
			}
			// Shown only when both name and count are present; for example, name "A" and count "2"
			// give "头车：Ax2辆", and the 跟车 line below uses the same format.
			if (!StringUtils.isEmpty(mSuit.getHea_car())&&!StringUtils.isEmpty(mSuit.getHea_count())) {
				view.marrylistview_item_tv_hearcar_name.setText("头车："+mSuit.getHea_car()+"x"+mSuit.getHea_count()+"辆");
			} else {
				view.marrylistview_item_tv_hearcar_name.setText("");
			}
			if (!StringUtils.isEmpty(mSuit.getSale_price())) {
				view.marrylistview_item_tv_hearcar_price.setText("优惠价  ￥"+mSuit.getSale_price());
			} else {
				view.marrylistview_item_tv_hearcar_price.setText("");
			}
			if (!StringUtils.isEmpty(mSuit.getMarket_price())) {
				view.marrylistview_item_tv_gencar_name_price.setText("市场价  ￥"+mSuit.getMarket_price());
			} else {
				view.marrylistview_item_tv_gencar_name_price.setText("");
			}
			
			if (!StringUtils.isEmpty(mSuit.getFoo_car())&&!StringUtils.isEmpty(mSuit.getFoo_count())) {
				view.marrylistview_item_tv_gencar_name.setText("跟车："+mSuit.getFoo_car()+"x"+mSuit.getFoo_count()+"辆");
			} else {
				view.marrylistview_item_tv_gencar_name.setText("");
			}
			// Each count is followed by 人 and set without any empty check, so every bind
			// overwrites these two texts.
			view.marrylistview_item_tv_payperson.setText(mSuit.getPay_count()+"人");
			view.marrylistview_item_tv_praiseperson.setText(mSuit.getPraise_count()+"人");
		return convertView;
	}

	/**
	 * Caches the row's child views; one instance lives in each inflated row's tag for the whole
	 * life of the row.
	 */
	class ViewHolder {
		TextView marrylistview_item_tvremark;
		ImageView mrrylistview_item_hearcar;
		ImageView mrrylistview_item_gencar;
		TextView marrylistview_item_tv_hearcar_name;
		TextView marrylistview_item_tv_hearcar_price;
		TextView marrylistview_item_tv_gencar_name;
		TextView marrylistview_item_tv_payperson;
		TextView marrylistview_item_tv_praiseperson;
		TextView marrylistview_item_tv_gencar_name_price;
	}

}
