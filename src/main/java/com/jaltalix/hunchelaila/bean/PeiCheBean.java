/*
 * Plain holder for the car and driver assigned to an order: car name, driver name and phone, plate
 * number, car image, and lead or following type.
 */
package com.jaltalix.hunchelaila.bean;

/**
 * 订单的配车信息：车辆和司机
 */
public class PeiCheBean {
	private String car_name;// 车名
	private String name;// 司机姓名
	private String mobile;// 司机电话
	private String car_number;// 车牌号
	private String img_url;// 车辆图片
	/**
	 * A String code, so checks compare text, e.g. "1".equals(type) for a lead car; a null type
	 * matches neither.
	 */
	private String type;// 车类型("1"：头车，"2"：跟车)

	public String getCar_name() {
		return car_name;
	}

	public void setCar_name(String car_name) {
		this.car_name = car_name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getCar_number() {
		return car_number;
	}

	public void setCar_number(String car_number) {
		this.car_number = car_number;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
