/*
 * Holds one booked-car order's details for the journey screens as a plain Serializable bean. Every
 * field is a String, including counts, amounts and status, so callers must parse numeric values
 * themselves. Because it implements Serializable, an order can be passed whole between components,
 * for example as an Intent extra. Each accessor only reads or writes its field, with no checks or
 * conversion.
 */
package com.jaltalix.hunchelaila.adapter;

import java.io.Serializable;

/**
 * 我的行程中 我要订车 全部 订单详情 
 * 已提交预定订单 的 字段
 *
 */
public class MyJouneyReserveBooked implements Serializable{
	
	/**
	 * The order id and the order number are kept as separate fields.
	 */
	private String orderid;//订单id
	private String orderno;//订单编号
	private String use_date;//开始时间
	private String use_time;//结束时间
	private String use_selection;//用车时间(开始时间与结束时间 的时间段)
	private String venue;//出发（取车）地点
	private String route;//途径点
	/**
	 * route holds a single waypoint, and this field holds several; the class does not tie the two
	 * together.
	 */
	private String way_points;//多个途径点
	private String approach_point;//还车地点
	private String car_end;//目的地点
	private String about_km;//公里数
	/**
	 * The kilometre and hour estimates are stored as text, for example "120" and "8", and are
	 * never converted here.
	 */
	private String about_hour;//小时数
	
	private String emergency_name;//紧急联系人
	private String emergency_mobile;//紧急联系人电话
	
	private String info_remarks;//备注
	/**
	 * Unlike the int status that YeelCarAdvocatePending returns, this status is text, so
	 * comparisons must use string equality.
	 */
	private String status;//订单状态
	private String create_time;//下单时间
	/**
	 * The count, the rent and the insurance commission are all kept as text, so any arithmetic
	 * needs parsing first.
	 */
	private String counts;//数量
	private String total_rent;//租金
	private String total_price;//保险提成
	


	public String getOrderid() {
		return orderid;
	}
	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
	public String getOrderno() {
		return orderno;
	}
	public void setOrderno(String orderno) {
		this.orderno = orderno;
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
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getCounts() {
		return counts;
	}
	public void setCounts(String counts) {
		this.counts = counts;
	}
	public String getTotal_rent() {
		return total_rent;
	}
	public void setTotal_rent(String total_rent) {
		this.total_rent = total_rent;
	}
	public String getTotal_price() {
		return total_price;
	}
	public void setTotal_price(String total_price) {
		this.total_price = total_price;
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
	public String getAbout_hour() {
		return about_hour;
	}
	public void setAbout_hour(String about_hour) {
		this.about_hour = about_hour;
	}
}
