/*
 * Holds one order record as a mutable bean: the identifiers order_id and order_code_big, city_name
 * and venue, the use date, time and selection, way_points, approach_point, car_end and about_km,
 * the emergency fields, remarks, rent, status, create_time, an int type and an int counts. Each of
 * the nineteen fields is private and paired with a getter and setter that pass the value through
 * untouched. Nothing is validated or derived.
 */
package com.jaltalix.hunchelaila.bean;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so any change to the field set alters the
 * computed id and breaks reading older serialized instances.
 */
public class SuitOrderbean implements Serializable{
	private String about_km;
	private String approach_point;
	private String car_end;
	private String city_name;
	/**
	 * counts is an int and defaults to 0 when never set, so a 0 read here cannot show whether the
	 * value was actually supplied.
	 */
	private int counts;
	private String create_time;
	private String emergency_mobile;
	private String emergency_name;
	private String info_remarks;
	private String order_code_big;
	private String order_id;
	private String rent;
	private String status;
	/**
	 * type is an int here, but a String in SuitOrderMessage. Moving a value between the two
	 * classes needs an explicit conversion, and an unset type reads 0.
	 */
	private int type;
	private String use_date;
	private String use_selection;
	private String use_time;
	private String venue;
	private String way_points;
	
	
	/**
	 * Every getter returns the stored reference or value directly. Every setter overwrites the
	 * field without checks, and null is accepted for String fields.
	 */
	public String getAbout_km() {
		return about_km;
	}
	public void setAbout_km(String about_km) {
		this.about_km = about_km;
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
	public String getCity_name() {
		return city_name;
	}
	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}
	public int getCounts() {
		return counts;
	}
	public void setCounts(int counts) {
		this.counts = counts;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getEmergency_mobile() {
		return emergency_mobile;
	}
	public void setEmergency_mobile(String emergency_mobile) {
		this.emergency_mobile = emergency_mobile;
	}
	public String getEmergency_name() {
		return emergency_name;
	}
	public void setEmergency_name(String emergency_name) {
		this.emergency_name = emergency_name;
	}
	public String getInfo_remarks() {
		return info_remarks;
	}
	public void setInfo_remarks(String info_remarks) {
		this.info_remarks = info_remarks;
	}
	public String getOrder_code_big() {
		return order_code_big;
	}
	public void setOrder_code_big(String order_code_big) {
		this.order_code_big = order_code_big;
	}
	public String getOrder_id() {
		return order_id;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	public String getRent() {
		return rent;
	}
	public void setRent(String rent) {
		this.rent = rent;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getUse_date() {
		return use_date;
	}
	public void setUse_date(String use_date) {
		this.use_date = use_date;
	}
	public String getUse_selection() {
		return use_selection;
	}
	public void setUse_selection(String use_selection) {
		this.use_selection = use_selection;
	}
	public String getUse_time() {
		return use_time;
	}
	public void setUse_time(String use_time) {
		this.use_time = use_time;
	}
	public String getVenue() {
		return venue;
	}
	public void setVenue(String venue) {
		this.venue = venue;
	}
	public String getWay_points() {
		return way_points;
	}
	public void setWay_points(String way_points) {
		this.way_points = way_points;
	}
	

}
