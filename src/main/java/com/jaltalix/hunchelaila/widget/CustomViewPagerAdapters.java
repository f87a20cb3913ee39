package com.jaltalix.hunchelaila.widget;

import android.view.View;

/**
 * 浪漫套餐详情的月历页适配器，和 CustomViewPagerAdapter 一样：第 position 页就是 views[position]
 */
public class CustomViewPagerAdapters<V extends View> extends CustomViewPagerAdapter<V> {

	/**
	 * Adds nothing to CustomViewPagerAdapter except the type name.
	 */
	public CustomViewPagerAdapters(V[] views) {
		super(views);
	}
}
