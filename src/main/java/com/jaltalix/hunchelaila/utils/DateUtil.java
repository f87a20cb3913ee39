/*
 * Reads today's year, month, day and weekday from the default Calendar and, for a given year and
 * month, gives the number of days and the weekday of the 1st.
 */
package com.jaltalix.hunchelaila.utils;

import java.util.Calendar;

/**
 * 日历用的日期工具：今天的年月日和星期、某月的天数、某月 1 号是星期几
 */
public class DateUtil {

	/** 星期名，下标 0 为周日，与 getWeekDay() - 1 对应 */
	public static String[] weekName = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

	public static int getYear() {
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	/** 当前月份，1-12 */
	public static int getMonth() {
		return Calendar.getInstance().get(Calendar.MONTH) + 1;
	}

	public static int getCurrentMonthDay() {
		return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
	}

	/** 今天是星期几：1 为周日，7 为周六 */
	public static int getWeekDay() {
		return Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
	}

	/** 某年某月（1-12）的天数 */
	public static int getMonthDays(int year, int month) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, 1);
		// getActualMaximum follows the calendar, so February gives 28 or 29.
		return c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/** 某年某月（1-12）1 号是星期几：0 为周日，6 为周六 */
	public static int getWeekDayFromDate(int year, int month) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, 1);
		// Calendar counts Sunday as 1, so subtracting 1 gives 0 to 6, a direct index into
		// weekName.
		return c.get(Calendar.DAY_OF_WEEK) - 1;
	}
}
