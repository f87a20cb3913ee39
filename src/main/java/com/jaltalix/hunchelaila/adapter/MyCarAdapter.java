/*
 * ViewPager adapter whose page count comes from mList, while the pages themselves are the prebuilt
 * ImageViews at the same positions.
 */
package com.jaltalix.hunchelaila.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;


import java.util.List;

/**
 * 车辆详情顶部图片的ViewPager适配器：每页一张车辆图片（与列表适配器 My_CarAdapter 无关），广告轮播也用它
 */
public class MyCarAdapter extends PagerAdapter {
	private List<?> mList;
	private List<ImageView> imageViews;

	public MyCarAdapter(List<?> mList, List<ImageView> imageViews) {
		this.mList = mList;
		this.imageViews = imageViews;
	}

	@Override
	public int getCount() {
		// imageViews must hold at least as many entries as mList, because instantiateItem indexes
		// it by the same position.
		return mList.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = imageViews.get(position);
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The identity test works because instantiateItem returns the view itself as the page key.
		return view == object;
	}
}
