/*
 * A CalendarViewPagerLisenter built from a CustomViewPagerAdapters, with no behaviour of its own.
 */
package com.jaltalix.hunchelaila.widget;

/**
 * 浪漫套餐详情的月历翻页监听，和 CalendarViewPagerLisenter 一样：翻到哪一页就报出那一页的年月
 */
public class CalendarViewPagerLisenters extends CalendarViewPagerLisenter {

	public CalendarViewPagerLisenters(CustomViewPagerAdapters<CalendarView> viewAdapter) {
		super(viewAdapter);
	}
}
