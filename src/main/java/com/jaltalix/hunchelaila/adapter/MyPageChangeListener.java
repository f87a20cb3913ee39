/*
 * Keeps a carousel's dot indicator in step with its pager: on each page selection the previously
 * selected dot is set back to normal and the new one to focused, and the position is remembered
 * for the next call.
 */
package com.jaltalix.hunchelaila.adapter;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;

import com.jaltalix.hunchelaila.merchant.marry.R;

import java.util.List;

/**
 * 轮播图翻页时移动圆点指示器：当前页的点为 dot_focused，其余为 dot_normal
 */
public class MyPageChangeListener implements OnPageChangeListener {
	private List<View> dots;
	/** 上一次选中的页 */
	private int oldPosition;

	public MyPageChangeListener(int currentItem, List<View> dots) {
		this.oldPosition = currentItem;
		this.dots = dots;
	}

	@Override
	public void onPageSelected(int position) {
		// 圆点个数是布局里固定的，图片比圆点多时按圆点个数循环
		dots.get(oldPosition % dots.size()).setBackgroundResource(R.drawable.dot_normal);
		// Raw positions are reduced by the dot count here, e.g. position 7 with 3 dots focuses dot
		// 1.
		dots.get(position % dots.size()).setBackgroundResource(R.drawable.dot_focused);
		oldPosition = position;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
