/*
 * Plain holder for the details of one free-combination car: name, colour, lead or following type,
 * body type, model year, price, introduction, sunroof, seats, allowed hours and kilometres,
 * displacement, new-car price, overtime and over-distance rates, and use.
 */
package com.jaltalix.hunchelaila.bean;

/**
 * 自由组合婚车的车辆详情
 */
public class FreedomCarParticulars {
	private String car_name;// 车名
	private String color;// 颜色
	private String type;// 车类型(头车/跟车)
	private String car_genre;// 车型
	private String model;// 年款
	/**
	 * Price is text here, while FreedomBean keeps total_price as an int, so moving a value between
	 * them needs a parse.
	 */
	private String price;// 价格
	private String introduce;// 车辆介绍
	private String skylight;// 天窗
	/**
	 * Seat count is kept as text, as is seats in My_Car.
	 */
	private String seat;// 座位数
	/**
	 * hour and km are ints, so an unset value reads 0, while the unset String fields read null.
	 */
	private int hour;// 用车时长(小时)
	private int km;// 用车里程(公里)
	private String displacement;// 排量
	/**
	 * Given in units of ten thousand, so "25" stands for 250000.
	 */
	private String car_price;// 新车价(万)
	/**
	 * Both rates are Strings here but ints in FreedomBean; once parsed, "50" per half hour gives
	 * 100 for one hour over.
	 */
	private String out_time_price;// 超时价格(元/半小时)
	private String out_miles_price;// 超公里价格(元/10公里)
	private String use_selection;// 用途

	public String getCar_name() {
		return car_name;
	}

	public void setCar_name(String car_name) {
		this.car_name = car_name;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCar_genre() {
		return car_genre;
	}

	public void setCar_genre(String car_genre) {
		this.car_genre = car_genre;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getSkylight() {
		return skylight;
	}

	public void setSkylight(String skylight) {
		this.skylight = skylight;
	}

	public String getSeat() {
		return seat;
	}

	public void setSeat(String seat) {
		this.seat = seat;
	}

	public int getHour() {
		return hour;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public int getKm() {
		return km;
	}

	public void setKm(int km) {
		this.km = km;
	}

	public String getDisplacement() {
		return displacement;
	}

	public void setDisplacement(String displacement) {
		this.displacement = displacement;
	}

	public String getCar_price() {
		return car_price;
	}

	public void setCar_price(String car_price) {
		this.car_price = car_price;
	}

	public String getOut_time_price() {
		return out_time_price;
	}

	public void setOut_time_price(String out_time_price) {
		this.out_time_price = out_time_price;
	}

	public String getOut_miles_price() {
		return out_miles_price;
	}

	public void setOut_miles_price(String out_miles_price) {
		this.out_miles_price = out_miles_price;
	}

	public String getUse_selection() {
		return use_selection;
	}

	public void setUse_selection(String use_selection) {
		this.use_selection = use_selection;
	}
}
