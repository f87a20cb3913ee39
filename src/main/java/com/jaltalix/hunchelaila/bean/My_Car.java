/*
 * Plain holder for one owner's car as used by the car list, verification progress and owner back
 * office: identity, brand and series, location, rental terms, images, verification data and review
 * state. Numeric fields default to 0 and String fields to null when never set, and each setter
 * stores its argument as given.
 */
package com.jaltalix.hunchelaila.bean;

/**
 * 车主的车辆(我的车辆列表、车辆认证进度、车主小后台)
 */
public class My_Car {
	/**
	 * An int count, so having no unread messages and never setting the field both read 0.
	 */
	private int count;// 未读消息数
	/**
	 * The car id is an int here, while holders such as FreedomBean use String ids, so passing it
	 * across needs conversion.
	 */
	private int id;// 车辆id
	private String name;// 车辆名称
	private String color;// 颜色
	private String number;// 车牌号
	private String type;// 类型
	/**
	 * brand_id and series_id are ints but skylight_id is a String, so the three are compared
	 * differently.
	 */
	private int brand_id;// 品牌id
	private String brand_name;// 品牌名称
	private int series_id;// 车系id
	private String series_name;// 车系名称
	private String skylight_id;// 天窗id
	private String skylight_name;// 天窗名称
	/**
	 * Market price and reference price are ints, while the half-day rent in price is a String.
	 */
	private int market_price;// 市场价格
	private String displacement;// 排量
	/**
	 * Province, city, town and address are separate Strings next to the coordinates; nothing here
	 * keeps them consistent with latitude and longitude.
	 */
	private String province;// 省份
	private String city;// 城市
	private String town;// 乡镇
	private String address;// 地址
	/**
	 * Doubles default to 0.0, so an unset location reads as latitude 0, longitude 0 rather than as
	 * missing.
	 */
	private double latitude;// 纬度
	private double longitude;// 经度
	/**
	 * Base allowances that the two over-limit unit prices below apply beyond; all four are ints
	 * defaulting to 0.
	 */
	private int basic_time;// 基础时间
	private int basic_miles;// 基础里程
	private int out_time_price;// 超时单价
	private int out_miles_price;// 超公里单价
	private int header_price;// 头车租金
	/**
	 * A String, so the 1/0 check is a text comparison such as "1".equals(isblock), and a null
	 * value matches neither.
	 */
	private String isblock;// 是否下架(1：下架，0：上架)
	/**
	 * Seats and registration year are text, so any numeric use needs a parse.
	 */
	private String seats;// 座位数
	private String registered_year;// 注册年份
	private int ref_price;// 参考价格
	/**
	 * Driver licence and deposit are both kept as text.
	 */
	private String driver_license;// 驾驶证
	private String deposit;// 押金
	/**
	 * A small thumbnail address, separate from img_url and pic.
	 */
	private String thumb_url;// 小图
	/**
	 * Raw JSON text, so the picture group must be parsed before use, and malformed text fails at
	 * that parse.
	 */
	private String pic;// 图片组(JSON原文)
	/**
	 * Only the first large image, as a single address, separate from the full group in pic.
	 */
	private String img_url;// 第一张大图
	/**
	 * Half-day rent kept as text, unlike the int ref_price and market_price.
	 */
	private String price;// 租金(半天)
	/**
	 * The schedule is held as one String; any structure it has is left to the caller.
	 */
	private String schedule;// 档期
	private String description;// 车辆描述
	/**
	 * Like pic, this is raw JSON text that must be parsed before its fields can be read.
	 */
	private String ident;// 认证资料(JSON原文)
	private String error;// 错误信息
	/**
	 * Compared as text, e.g. "process" while under review and "success" once passed; any other
	 * value, or null, matches neither.
	 */
	private String status;// 审核状态(process 审核中，success 通过)
	/**
	 * The five fill-state fields are Strings stored as given, one each for rent, images,
	 * description and two verification parts.
	 */
	private String info_status_rent;// 出租价格填写状态
	private String info_status_img;// 车辆照片填写状态
	private String info_status_description;// 车辆描述填写状态
	private String info_status_indentify;// 认证填写状态
	private String info_status_ident;// 认证资料填写状态

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getBrand_id() {
		return brand_id;
	}

	public void setBrand_id(int brand_id) {
		this.brand_id = brand_id;
	}

	public String getBrand_name() {
		return brand_name;
	}

	public void setBrand_name(String brand_name) {
		this.brand_name = brand_name;
	}

	public int getSeries_id() {
		return series_id;
	}

	public void setSeries_id(int series_id) {
		this.series_id = series_id;
	}

	public String getSeries_name() {
		return series_name;
	}

	public void setSeries_name(String series_name) {
		this.series_name = series_name;
	}

	public String getSkylight_id() {
		return skylight_id;
	}

	public void setSkylight_id(String skylight_id) {
		this.skylight_id = skylight_id;
	}

	public String getSkylight_name() {
		return skylight_name;
	}

	public void setSkylight_name(String skylight_name) {
		this.skylight_name = skylight_name;
	}

	public int getMarket_price() {
		return market_price;
	}

	public void setMarket_price(int market_price) {
		this.market_price = market_price;
	}

	public String getDisplacement() {
		return displacement;
	}

	public void setDisplacement(String displacement) {
		this.displacement = displacement;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getTown() {
		return town;
	}

	public void setTown(String town) {
		this.town = town;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public int getBasic_time() {
		return basic_time;
	}

	public void setBasic_time(int basic_time) {
		this.basic_time = basic_time;
	}

	public int getBasic_miles() {
		return basic_miles;
	}

	public void setBasic_miles(int basic_miles) {
		this.basic_miles = basic_miles;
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

	public int getHeader_price() {
		return header_price;
	}

	public void setHeader_price(int header_price) {
		this.header_price = header_price;
	}

	public String getIsblock() {
		return isblock;
	}

	public void setIsblock(String isblock) {
		this.isblock = isblock;
	}

	public String getSeats() {
		return seats;
	}

	public void setSeats(String seats) {
		this.seats = seats;
	}

	public String getRegistered_year() {
		return registered_year;
	}

	public void setRegistered_year(String registered_year) {
		this.registered_year = registered_year;
	}

	public int getRef_price() {
		return ref_price;
	}

	public void setRef_price(int ref_price) {
		this.ref_price = ref_price;
	}

	public String getDriver_license() {
		return driver_license;
	}

	public void setDriver_license(String driver_license) {
		this.driver_license = driver_license;
	}

	public String getDeposit() {
		return deposit;
	}

	public void setDeposit(String deposit) {
		this.deposit = deposit;
	}

	public String getThumb_url() {
		return thumb_url;
	}

	public void setThumb_url(String thumb_url) {
		this.thumb_url = thumb_url;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getSchedule() {
		return schedule;
	}

	public void setSchedule(String schedule) {
		this.schedule = schedule;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getIdent() {
		return ident;
	}

	public void setIdent(String ident) {
		this.ident = ident;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setInfo_status_rent(String info_status_rent) {
		this.info_status_rent = info_status_rent;
	}

	public void setInfo_status_img(String info_status_img) {
		this.info_status_img = info_status_img;
	}

	public void setInfo_status_description(String info_status_description) {
		this.info_status_description = info_status_description;
	}

	public void setInfo_status_indentify(String info_status_indentify) {
		this.info_status_indentify = info_status_indentify;
	}

	public void setInfo_status_ident(String info_status_ident) {
		this.info_status_ident = info_status_ident;
	}
}
