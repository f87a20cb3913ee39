/*
 * ViewPager adapter for an ad carousel. MyCarAdapter adds the page's ImageView to the container,
 * and this subclass attaches a click handler that opens the ad's URL with an ACTION_VIEW intent.
 */
package com.jaltalix.hunchelaila.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jaltalix.hunchelaila.bean.AdvertisementModel;
import com.jaltalix.hunchelaila.utils.StringUtils;

import java.util.List;

/**
 * 广告轮播的ViewPager适配器：每页一张广告图，点击图片用浏览器打开广告的网址
 */
public class MyAdapter extends MyCarAdapter {
	private List<AdvertisementModel> mList;

	public MyAdapter(List<AdvertisementModel> mList, List<ImageView> imageViews) {
		super(mList, imageViews);
		this.mList = mList;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The URL is read when the page is built and captured by the listener. An empty URL makes
		// clicks do nothing.
		final String url = mList.get(position).getUrl();
		View imageView = (View) super.instantiateItem(container, position);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!StringUtils.isEmpty(url)) {
					v.getContext().startActivity(
							new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				}
			}
		});
		return imageView;
	}
}
