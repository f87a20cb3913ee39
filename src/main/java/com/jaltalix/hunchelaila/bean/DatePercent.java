/*
 * Plain holder for one day's pricing: the date, a percent string, and that day's fixed lead and
 * following car prices.
 */
package com.jaltalix.hunchelaila.bean;

/**
 * 某一天的价格：浮动百分比，以及当天头车、跟车的固定价(0 表示没有)
 */
public class DatePercent {
	private String date;// 日期(如 2016-5-3)
	private String percent;// 浮动百分比(整数文字)，也用来存算好的总价
	/**
	 * Unset ints read 0, which is also the "no fixed price" value, so a price that was never set
	 * and an explicit none look alike.
	 */
	private int hea_price;// 当天头车价格
	private int foo_price;// 当天跟车价格

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getPercent() {
		return percent;
	}

	public void setPercent(String percent) {
		this.percent = percent;
	}

	public int getHea_price() {
		return hea_price;
	}

	public void setHea_price(int hea_price) {
		this.hea_price = hea_price;
	}

	public int getFoo_price() {
		return foo_price;
	}

	public void setFoo_price(int foo_price) {
		this.foo_price = foo_price;
	}
}
