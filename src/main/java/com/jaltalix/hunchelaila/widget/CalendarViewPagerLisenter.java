/*
 * Keeps the reported month in step with the pager. The constructor reports page 0 at once, each
 * onPageSelected reports the selected page through showDate, and the scroll callbacks do nothing.
 */
package com.jaltalix.hunchelaila.widget;

import android.support.v4.view.ViewPager.OnPageChangeListener;

/**
 * 月历翻页监听：翻到哪一页，就让那一页通过 CallBack.changeDate 报出它的年月
 */
public class CalendarViewPagerLisenter implements OnPageChangeListener {
	protected CalendarView[] mShowViews;

	public CalendarViewPagerLisenter(CustomViewPagerAdapter<CalendarView> viewAdapter) {
		// The adapter's own page array, so array index and pager position match.
		mShowViews = viewAdapter.getAllItems();
		// 第一页不会触发 onPageSelected，这里先报出它的年月
		mShowViews[0].invalidate();
		mShowViews[0].showDate();
	}

	@Override
	public void onPageSelected(int position) {
		updateCalendarView(position);
	}

	/** 显示当前页的年月 */
	protected void updateCalendarView(int position) {
		mShowViews[position].showDate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
