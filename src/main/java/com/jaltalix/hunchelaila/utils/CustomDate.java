/*
 * Holds a normalised year, a month from 1 to 12 and a day, takes today's values by default and
 * prints as zero-padded yyyy-MM-dd.
 */
package com.jaltalix.hunchelaila.utils;

import java.util.Calendar;
import java.util.Locale;

/**
 * 日历里的一天：年、月（1-12）、日；toString 为 "yyyy-MM-dd"
 */
public class CustomDate {
	public int year;
	public int month;
	public int day;

	/** 超出范围的月、日顺延，例如 2016 年 13 月 1 日即 2017-01-01 */
	public CustomDate(int year, int month, int day) {
		Calendar c = Calendar.getInstance();
		// clear drops the current time of day and other leftover fields, so only the given date is
		// set.
		c.clear();
		// Calendar months start at 0, hence month - 1 here and + 1 when the month is read back.
		c.set(year, month - 1, day);
		this.year = c.get(Calendar.YEAR);
		this.month = c.get(Calendar.MONTH) + 1;
		this.day = c.get(Calendar.DAY_OF_MONTH);
	}

	/** 今天 */
	public CustomDate() {
		this(DateUtil.getYear(), DateUtil.getMonth(), DateUtil.getCurrentMonthDay());
	}

	@Override
	public String toString() {
		// Locale.US keeps the digits ASCII whatever the device language is.
		return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
	}
}
