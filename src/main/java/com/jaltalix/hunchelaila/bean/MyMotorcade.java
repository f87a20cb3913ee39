/*
 * Plain holder for one car in the user's wedding motorcade cart: id, name, picture, colour, type,
 * rent, plate, location, lead-car code and fee, usage window and a selection flag.
 */
package com.jaltalix.hunchelaila.bean;

/**
 * 我的婚车车队（购物车）里的一辆车
 */
public class MyMotorcade {
	private String id;// 车辆id
	private String name;// 车名
	private String pic;// 车辆图片
	private String color;// 颜色
	private String type;// 车型
	/**
	 * Rent and lead-car fee are ints, so an unset value reads 0.
	 */
	private int price;// 租金
	/**
	 * The plate number is stored as given, with no format check.
	 */
	private String number;// 车牌号
	private String address;// 车辆地点
	/**
	 * A String code compared as text, e.g. "1".equals(is_header_car) for a lead car.
	 */
	private String is_header_car;// 是否头车("1"：头车)
	private int header_car_price;// 头车费用
	private String frame;// 用车时段，如"5小时60公里"
	/**
	 * A separate primitive flag, false by default. Setting it does not change is_header_car, nor
	 * the reverse, so the two can disagree.
	 */
	private boolean bool;// 是否选为头车

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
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

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getIs_header_car() {
		return is_header_car;
	}

	public void setIs_header_car(String is_header_car) {
		this.is_header_car = is_header_car;
	}

	public int getHeader_car_price() {
		return header_car_price;
	}

	public void setHeader_car_price(int header_car_price) {
		this.header_car_price = header_car_price;
	}

	public String getFrame() {
		return frame;
	}

	public void setFrame(String frame) {
		this.frame = frame;
	}

	public boolean isBool() {
		return bool;
	}

	public void setBool(boolean bool) {
		this.bool = bool;
	}
}
