/*
 * Plain holder for one car in the free-combination list, either a lead or a following car, with
 * its id, colour, model year, brand and series names, price, image, and usable hours and
 * kilometres.
 */
package com.jaltalix.hunchelaila.bean;

/**
 * 自由组合婚车列表的一辆车（头车或跟车）
 */
public class CombinationBean {
	private String id;// 车编号
	private String color;// 颜色
	private String model;// 年款
	private String brand_name;// 品牌名称
	private String series_name;// 车系名称
	/**
	 * The only numeric field here; a price that was never set reads 0.
	 */
	private int total_price;// 价格
	/**
	 * A String code, so tests must use equals("1") or equals("2"), since == compares references.
	 */
	private String car_type;// 车类型("1"：头车，"2"：跟车)
	private String img;// 图片地址
	/**
	 * Hours and kilometres are text here, unlike the int fields in FreedomBean.
	 */
	private String hour;// 用车时长(小时)
	private String km;// 用车里程(公里)

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getBrand_name() {
		return brand_name;
	}

	public void setBrand_name(String brand_name) {
		this.brand_name = brand_name;
	}

	public String getSeries_name() {
		return series_name;
	}

	public void setSeries_name(String series_name) {
		this.series_name = series_name;
	}

	public int getTotal_price() {
		return total_price;
	}

	public void setTotal_price(int total_price) {
		this.total_price = total_price;
	}

	public String getCar_type() {
		return car_type;
	}

	public void setCar_type(String car_type) {
		this.car_type = car_type;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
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
