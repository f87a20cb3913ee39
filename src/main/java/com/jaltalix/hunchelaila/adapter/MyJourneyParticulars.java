/*
 * Plain data holder for one car's sub-order in a trip's details, with a getter and setter per
 * field and no logic of its own. Implementing Serializable lets a whole object travel in an Intent
 * or Bundle. Every field is a String, int or boolean, so default serialization covers all of it.
 * Prices are whole numbers in int fields, and is_header_car keeps a raw number rather than a
 * boolean.
 */
package com.jaltalix.hunchelaila.adapter;

import java.io.Serializable;

/**
 * 行程详情中的一辆车（子订单），在页面间整体传递
 */
public class MyJourneyParticulars implements Serializable {
	private String sex;// 车主性别
	private String realname;// 车主姓名
	private String mobile;// 车主电话
	private String img_url;// 车辆图片
	private String order_sn;// 子订单号
	private int out_time_price;// 超时费用(元/小时)
	private int out_miles_price;// 超公里费用(元/公里)
	private int is_header_car;// 是否头车(1：头车，0：跟车)
	private int header_price;// 头车费用
	private String number;// 车牌号
	private int total_price;// 租金
	private String status;// 订单状态
	private String car_name;// 车名
	private String carid;// 车辆id
	private boolean bool;// 是否勾选结算

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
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

	public int getIs_header_car() {
		return is_header_car;
	}

	/**
	 * Stores the value as given; nothing here checks that it is 1 or 0.
	 */
	public void setIs_header_car(int is_header_car) {
		this.is_header_car = is_header_car;
	}

	public int getHeader_price() {
		return header_price;
	}

	public void setHeader_price(int header_price) {
		this.header_price = header_price;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public int getTotal_price() {
		return total_price;
	}

	/**
	 * The rent is stored separately from header_price and the overtime rates; nothing in this
	 * class adds them up.
	 */
	public void setTotal_price(int total_price) {
		this.total_price = total_price;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCar_name() {
		return car_name;
	}

	public void setCar_name(String car_name) {
		this.car_name = car_name;
	}

	public String getCarid() {
		return carid;
	}

	public void setCarid(String carid) {
		this.carid = carid;
	}

	public boolean isBool() {
		return bool;
	}

	/**
	 * bool starts false, so a newly built object is unchecked until this is called with true.
	 */
	public void setBool(boolean bool) {
		this.bool = bool;
	}
}
