/*
 * Plain holder for one car offered in free combination or a romantic package: id, city, brand and
 * series names, type, colour, model year, allowed hours and kilometres, price, body type, image,
 * and overtime and over-distance rates.
 */
package com.jaltalix.hunchelaila.bean;

/**
 * 自由组合 / 浪漫套餐里的一辆车（头车或跟车）
 */
public class FreedomBean {
	private String id;// 车辆id
	private String province;// 城市
	private String brand_id;// 品牌(名称)
	private String series_id;// 车系(名称)
	/**
	 * Each type has both a code and a word form, so a check against "1" alone misses a value of
	 * "头车".
	 */
	private String car_type;// 车类型("1"/"头车"：头车，"2"/"跟车"：跟车)
	private String color;// 颜色
	private String model;// 年款
	/**
	 * hour and km are ints, so a value that was never set reads 0.
	 */
	private int hour;// 可用小时
	private int km;// 可用公里
	private int total_price;// 价格
	private String car_genre;// 车型
	private String img;// 图片地址
	/**
	 * With 50 here, running 1.5 hours over the allowance is 3 half-hours, so 150.
	 */
	private int out_time_price;// 超时价格(元/半小时)
	/**
	 * With 20 here, 30 km over the allowance is 3 units of 10 km, so 60.
	 */
	private int out_miles_price;// 超公里价格(元/10公里)

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getBrand_id() {
		return brand_id;
	}

	public void setBrand_id(String brand_id) {
		this.brand_id = brand_id;
	}

	public String getSeries_id() {
		return series_id;
	}

	public void setSeries_id(String series_id) {
		this.series_id = series_id;
	}

	public String getCar_type() {
		return car_type;
	}

	public void setCar_type(String car_type) {
		this.car_type = car_type;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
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

	public int getTotal_price() {
		return total_price;
	}

	public void setTotal_price(int total_price) {
		this.total_price = total_price;
	}

	public String getCar_genre() {
		return car_genre;
	}

	public void setCar_genre(String car_genre) {
		this.car_genre = car_genre;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public int getOut_time_price() {
		return out_time_price;
	}

	public void setOut_time_price(int out_time_price) {
		this.out_time_price = out_time_price;
	}

	public int getOut_miles_price() {
		return out_miles_price;
	}

	public void setOut_miles_price(int out_miles_price) {
		this.out_miles_price = out_miles_price;
	}
}
