/*
 * Plain holder for one package in the romantic-package list: id, image, lead and following car
 * names and counts, package and market prices, and usable hours and kilometres.
 */
package com.jaltalix.hunchelaila.bean;

/**
 * 浪漫套餐列表的一个套餐
 */
public class ComBobean {
	private String id;// 套餐id
	private String img;// 套餐图片
	private String head_name;// 头车名称
	private String follow_name;// 跟车名称
	/**
	 * Counts are Strings, so a caller must parse them before doing arithmetic; null or non-numeric
	 * text fails at that parse, not here.
	 */
	private String head_count;// 头车数量
	private String follow_count;// 跟车数量
	/**
	 * Both prices are Strings too, and comparing them as text misorders values, e.g. "900" sorts
	 * after "1200".
	 */
	private String total_price;// 套餐价格
	private String market_price;// 市场价
	/**
	 * Unlike the int hour and km of FreedomBean, these stay as text.
	 */
	private String hour;// 可用小时
	private String km;// 可用公里

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getHead_name() {
		return head_name;
	}

	public void setHead_name(String head_name) {
		this.head_name = head_name;
	}

	public String getFollow_name() {
		return follow_name;
	}

	public void setFollow_name(String follow_name) {
		this.follow_name = follow_name;
	}

	public String getHead_count() {
		return head_count;
	}

	public void setHead_count(String head_count) {
		this.head_count = head_count;
	}

	public String getFollow_count() {
		return follow_count;
	}

	public void setFollow_count(String follow_count) {
		this.follow_count = follow_count;
	}

	public String getTotal_price() {
		return total_price;
	}

	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}

	public String getMarket_price() {
		return market_price;
	}

	public void setMarket_price(String market_price) {
		this.market_price = market_price;
	}

	public String getHour() {
		return hour;
	}

	public void setHour(String hour) {
		this.hour = hour;
	}

	public String getKm() {
		return km;
	}

	public void setKm(String km) {
		this.km = km;
	}
}
