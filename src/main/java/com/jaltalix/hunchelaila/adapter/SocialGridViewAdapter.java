/*
 * Shows one image per SocialBean in a grid cell and opens SpaceImageDetailActivity when a cell is
 * tapped. Every getView rebuilds the datas field from all items' image URLs. The tap handler then
 * sends the tapped position as "ID" and that list as "datas", so the detail screen receives the
 * full set of URLs and the tapped index.
 */
package com.jaltalix.hunchelaila.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jaltalix.hunchelaila.bean.SocialBean;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.utils.ImageLoaderUtil;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.jaltalix.hunchelaila.view.SpaceImageDetailActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SocialGridViewAdapter extends BaseAdapter {

	private Context mContext;
	private List<SocialBean> mList;
	private ImageLoader imageLoder = null;
	/**
	 * Holder of the cell being bound; kept as a field and reassigned on each getView call, so it
	 * only refers to the current cell during that call.
	 */
	ViewHolder view = null;

	public SocialGridViewAdapter(Context mContext, List<SocialBean> mList) {
		this.mContext = mContext;
		this.mList = mList;
		imageLoder = ImageLoader.getInstance();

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
		ImageView marrysocialgridview_item_tv_image;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.socialgridview_item, null);
			view = new ViewHolder();
			view.marrysocialgridview_item_tv_image = (ImageView) convertView
					.findViewById(R.id.marrysocialgridview_item_tv_image);
			convertView.setTag(view);
		} else {
			view = (ViewHolder) convertView.getTag();
		}
		// An empty URL starts no load and leaves the image view as it was.
		if (!StringUtils.isEmpty(mList.get(position).getImg_url())) {
			imageLoder.displayImage(mList.get(position).getImg_url(),
					view.marrysocialgridview_item_tv_image, ImageLoaderUtil
							.getDisplayImageOptions(R.drawable.car_placeholder2x));
		}
		// Cleared and refilled on every bind, so after each call it holds mList's current URLs in
		// order; the same list object is put into every Intent, and the cast to ArrayList holds
		// because the field is created as one.
		datas.clear();
		for (int i = 0; i < mList.size(); i++) {
			datas.add(mList.get(i).getImg_url());
		}
		// 查看大图
		view.marrysocialgridview_item_tv_image
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext,
								SpaceImageDetailActivity.class);
						intent.putExtra("ID", position);
						intent.putExtra("datas", (ArrayList<String>) datas);
						mContext.startActivity(intent);
					}
				});
		return convertView;
	}

	private List<String> datas = new ArrayList<String>();
}
