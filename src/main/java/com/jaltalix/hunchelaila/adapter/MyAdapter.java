package com.jaltalix.hunchelaila.adapter;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jaltalix.hunchelaila.bean.AdvertisementModel;
import com.jaltalix.hunchelaila.utils.StringUtils;

import java.util.List;

/**
 * 广告轮播的ViewPager适配器：每页一张广告图，点击图片用浏览器打开广告的网址
 */
public class MyAdapter extends PagerAdapter {
	private List<AdvertisementModel> mList;
	private List<ImageView> imageViews;

	public MyAdapter(List<AdvertisementModel> mList, List<ImageView> imageViews) {
		this.mList = mList;
		this.imageViews = imageViews;
	}

	@Override
	public int getCount() {
		return imageViews.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = imageViews.get(position);
		final String url = mList.get(position).getUrl();
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!StringUtils.isEmpty(url)) {
					v.getContext().startActivity(
							new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				}
			}
		});
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
