/*
 * Serves a fixed array of pre-built views to a ViewPager. instantiateItem attaches views[position]
 * to the container and returns the view itself as the page key, destroyItem detaches it, and
 * isViewFromObject matches by identity. Pages are reused rather than rebuilt, so their state
 * survives paging away and back.
 */
package com.jaltalix.hunchelaila.widget;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 把一组现成的页（如月历页 CalendarView）放进ViewPager，第 position 页就是 views[position]
 */
public class CustomViewPagerAdapter<V extends View> extends PagerAdapter {
	protected V[] views;

	public CustomViewPagerAdapter(V[] views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		V view = views[position];
		// 页是复用的：重新设置适配器时，页可能还挂在原来的父控件上
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/** 全部的页 */
	public V[] getAllItems() {
		return views;
	}
}
