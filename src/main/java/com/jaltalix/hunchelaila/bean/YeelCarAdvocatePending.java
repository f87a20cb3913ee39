/*
 * Holds one pending order as a mutable bean. It carries car and order identifiers, use date, time,
 * selection, venue and route text, a header-car flag held as a String, an int status, creation
 * time, out-of-time and out-of-miles prices, int rent, deposit and total rent, and the trip and
 * contact fields. Each field is private with a getter and setter that store and return the value
 * unchanged. Nothing is validated, and no field is computed from another.
 */
package com.jaltalix.hunchelaila.bean;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so adding, removing or retyping a field changes
 * the computed id and makes older serialized instances unreadable.
 */
public class YeelCarAdvocatePending implements Serializable{

	private String carid;
	private String order_sn;
	private String use_date;
	private String use_time;
	private String use_selection;
	private String venue;
	private String route;
	private String is_header_car;
	/**
	 * An unset status reads the int default 0, which cannot be told apart from a status explicitly
	 * set to 0.
	 */
	private int status;
	//2-7自驾车 8-11代驾车
	//0定金 2补录 3全款
	private String createtime;
	/**
	 * Both out-of-limit prices are Strings and must be parsed before any arithmetic. They are not
	 * applied to rent or total_rent here.
	 */
	private String order_detail_out_time_price;
	private String order_detail_out_miles_price;
	/**
	 * rent, deposit_price and total_rent are ints defaulting to 0. total_rent is stored, not
	 * derived, so rent 1000 with deposit_price 300 does not produce any total_rent by itself.
	 * deposit_price is an int here but a String in SuitOrderMessage, so copying between them needs
	 * conversion.
	 */
	private int rent;
	private int deposit_price;
	private String order_id;
	private int total_rent;
	private String way_points;//途经地点
	private String approach_point;//接车点
	private String car_end;//用车结束地点
	/**
	 * about_km is text, not a number, so distance checks require parsing it first.
	 */
	private String about_km;//预计行驶公里数
	private String emergency_name;//紧急联系人姓名
	private String emergency_mobile;//紧急联系人电话
	private String info_remarks;//备注
	
	
	/**
	 * Getters return stored values and setters overwrite them without checks. The int setters
	 * accept any value, including negatives.
	 */
	public String getCarid() {
		return carid;
	}
	public void setCarid(String carid) {
		this.carid = carid;
	}
	public String getOrder_sn() {
		return order_sn;
	}
	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}
	public String getUse_date() {
		return use_date;
	}
	public void setUse_date(String use_date) {
		this.use_date = use_date;
	}
	public String getUse_time() {
		return use_time;
	}
	public void setUse_time(String use_time) {
		this.use_time = use_time;
	}
	public String getUse_selection() {
		return use_selection;
	}
	public void setUse_selection(String use_selection) {
		this.use_selection = use_selection;
	}
	public String getVenue() {
		return venue;
	}
	public void setVenue(String venue) {
		this.venue = venue;
	}
	public String getRoute() {
		return route;
	}
	public void setRoute(String route) {
		this.route = route;
	}
	public String getIs_header_car() {
		return is_header_car;
	}
	public void setIs_header_car(String is_header_car) {
		this.is_header_car = is_header_car;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getCreatetime() {
		return createtime;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public String getOrder_detail_out_time_price() {
		return order_detail_out_time_price;
	}
	public void setOrder_detail_out_time_price(String order_detail_out_time_price) {
		this.order_detail_out_time_price = order_detail_out_time_price;
	}
	public String getOrder_detail_out_miles_price() {
		return order_detail_out_miles_price;
	}
	public void setOrder_detail_out_miles_price(String order_detail_out_miles_price) {
		this.order_detail_out_miles_price = order_detail_out_miles_price;
	}
	public int getRent() {
		return rent;
	}
	public void setRent(int rent) {
		this.rent = rent;
	}
	public int getDeposit_price() {
		return deposit_price;
	}
	public void setDeposit_price(int deposit_price) {
		this.deposit_price = deposit_price;
	}
	public String getOrder_id() {
		return order_id;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	public int getTotal_rent() {
		return total_rent;
	}
	public void setTotal_rent(int total_rent) {
		this.total_rent = total_rent;
	}
	public String getWay_points() {
		return way_points;
	}
	public void setWay_points(String way_points) {
		this.way_points = way_points;
	}
	public String getApproach_point() {
		return approach_point;
	}
	public void setApproach_point(String approach_point) {
		this.approach_point = approach_point;
	}
	public String getCar_end() {
		return car_end;
	}
	public void setCar_end(String car_end) {
		this.car_end = car_end;
	}
	public String getAbout_km() {
		return about_km;
	}
	public void setAbout_km(String about_km) {
		this.about_km = about_km;
	}
	public String getEmergency_name() {
		return emergency_name;
	}
	public void setEmergency_name(String emergency_name) {
		this.emergency_name = emergency_name;
	}
	public String getEmergency_mobile() {
		return emergency_mobile;
	}
	public void setEmergency_mobile(String emergency_mobile) {
		this.emergency_mobile = emergency_mobile;
	}
	public String getInfo_remarks() {
		return info_remarks;
	}
	public void setInfo_remarks(String info_remarks) {
		this.info_remarks = info_remarks;
	}
	
}
