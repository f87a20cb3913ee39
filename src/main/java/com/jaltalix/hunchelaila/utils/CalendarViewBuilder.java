/*
 * Builds count month pages, starting from the current month; each page gets the same callback and
 * starts on day 1.
 */
package com.jaltalix.hunchelaila.utils;

import android.content.Context;

import com.jaltalix.hunchelaila.widget.CalendarView;
import com.jaltalix.hunchelaila.widget.CalendarView.CallBack;

/**
 * 批量创建月历页：第 i 页显示本月往后第 i 个月
 */
public class CalendarViewBuilder {

	public CalendarView[] createMassCalendarViews(Context context, int count, CallBack callBack) {
		CalendarView[] calendarViews = new CalendarView[count];
		CustomDate today = new CustomDate();
		for (int i = 0; i < count; i++) {
			// CustomDate rolls months past December into the next year, so month 11 plus 3 becomes
			// February of the next year.
			calendarViews[i] = new CalendarView(context, new CustomDate(today.year, today.month + i, 1), callBack);
		}
		return calendarViews;
	}
}
