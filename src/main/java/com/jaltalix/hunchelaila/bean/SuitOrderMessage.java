/*
 * Carries one order's details as a mutable data holder: use date, type, status, gathering and
 * contract addresses, the routh_ fields, the hea_ and foo_ groups, hour and km figures, a set of
 * price and payment fields, and an order code. Each field is private and exposed only through a
 * getter and setter pair that stores or returns the value unchanged, so callers can fill an
 * instance field by field and read it back in any order. No field is checked, computed or tied to
 * another field, so whatever a caller sets is exactly what every later reader gets.
 */
package com.jaltalix.hunchelaila.bean;

import java.io.Serializable;

/**
 * Implements Serializable with no serialVersionUID declared, so the JVM derives one from the class
 * shape. Adding, removing or retyping a field changes that id, and reading an instance serialized
 * before the change then fails with InvalidClassException. Every field is a String or an int, so
 * no field blocks serialization.
 */
public class SuitOrderMessage implements Serializable{
	private String use_date;
	private String type;
	/**
	 * price is the only int among the price fields. An unset price reads 0, while an unset String
	 * price field reads null, so callers must check each kind differently.
	 */
	private int price;
	/**
	 * The String price fields hold whatever text a caller supplies. Nothing here parses them or
	 * keeps them consistent with price, so unpaid_price is not recomputed when deposit_price or
	 * paid_price changes.
	 */
	private String deposit_price;
	private String unpaid_price;
	private String status;
	private String gather_time;
	private String gather_address;
	private String contract_address;
	private String is_edit;
	/**
	 * The four routh_ location and distance fields and the three routh_ contact and remark fields
	 * are independent Strings, each written only by its own setter.
	 */
	private String routh_way_points;
	private String routh_approach_point;
	private String routh_car_end;
	private String routh_about_km;
	/**
	 * km is an int kept apart from routh_about_km. Setting one never updates the other, so a
	 * caller that needs both in step must set both.
	 */
	private int km;
	private String routh_emergency_name;
	private String routh_emergency_mobile;
	private String routh_info_remarks;
	/**
	 * hea_car, hea_color and hea_number form one group and foo_car, foo_color and foo_number a
	 * parallel one. Every member of both groups is a separate String with its own accessors.
	 */
	private String hea_car;
	private String hea_color;
	private String hea_number;
	private String foo_car;
	private String foo_color;
	private String foo_number;
	private String about_hour;
	/**
	 * hour is an int kept apart from about_hour and owerstep_hour. Changing any one of them leaves
	 * the others as they were.
	 */
	private int hour;
	private String overstep_price;
	private String price_info;
	private String coupons;
	private String paid_price;
	private String supplement_price;
	/**
	 * unpaid_totalprice is stored text, not a sum. It does not follow from unpaid_price,
	 * supplement_price or other_price unless a caller makes it so.
	 */
	private String unpaid_totalprice;
	private String other_price;
	private String order_code;
	private String owerstep_hour;
	private String owerstep_km;
	
	/**
	 * Until setPay_type runs, the int default 0 is returned, which is neither of the two codes
	 * listed beside the field.
	 */
	private int pay_type;//支付类型 1支付宝支付2微信

	/**
	 * The accessors are not in field order, so search by name when editing. None of the setters
	 * rejects null or out-of-range values.
	 */
	public String getUnpaid_totalprice() {
		return unpaid_totalprice;
	}

	public void setUnpaid_totalprice(String unpaid_totalprice) {
		this.unpaid_totalprice = unpaid_totalprice;
	}

	public String getOther_price() {
		return other_price;
	}

	public void setOther_price(String other_price) {
		this.other_price = other_price;
	}

	public String getOrder_code() {
		return order_code;
	}

	public void setOrder_code(String order_code) {
		this.order_code = order_code;
	}

	public String getUse_date() {
		return use_date;
	}

	public void setUse_date(String use_date) {
		this.use_date = use_date;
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

	public String getDeposit_price() {
		return deposit_price;
	}

	public void setDeposit_price(String deposit_price) {
		this.deposit_price = deposit_price;
	}

	public String getUnpaid_price() {
		return unpaid_price;
	}

	public void setUnpaid_price(String unpaid_price) {
		this.unpaid_price = unpaid_price;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getGather_time() {
		return gather_time;
	}

	public void setGather_time(String gather_time) {
		this.gather_time = gather_time;
	}

	public String getGather_address() {
		return gather_address;
	}

	public void setGather_address(String gather_address) {
		this.gather_address = gather_address;
	}

	public String getContract_address() {
		return contract_address;
	}

	public void setContract_address(String contract_address) {
		this.contract_address = contract_address;
	}

	public String getIs_edit() {
		return is_edit;
	}

	public void setIs_edit(String is_edit) {
		this.is_edit = is_edit;
	}

	public String getRouth_way_points() {
		return routh_way_points;
	}

	public void setRouth_way_points(String routh_way_points) {
		this.routh_way_points = routh_way_points;
	}

	public String getRouth_approach_point() {
		return routh_approach_point;
	}

	public void setRouth_approach_point(String routh_approach_point) {
		this.routh_approach_point = routh_approach_point;
	}

	public String getRouth_car_end() {
		return routh_car_end;
	}

	public void setRouth_car_end(String routh_car_end) {
		this.routh_car_end = routh_car_end;
	}

	public String getRouth_about_km() {
		return routh_about_km;
	}

	public void setRouth_about_km(String routh_about_km) {
		this.routh_about_km = routh_about_km;
	}

	public String getRouth_emergency_name() {
		return routh_emergency_name;
	}

	public void setRouth_emergency_name(String routh_emergency_name) {
		this.routh_emergency_name = routh_emergency_name;
	}

	public String getRouth_emergency_mobile() {
		return routh_emergency_mobile;
	}

	public void setRouth_emergency_mobile(String routh_emergency_mobile) {
		this.routh_emergency_mobile = routh_emergency_mobile;
	}

	public String getRouth_info_remarks() {
		return routh_info_remarks;
	}

	public void setRouth_info_remarks(String routh_info_remarks) {
		this.routh_info_remarks = routh_info_remarks;
	}

	public int getPay_type() {
		return pay_type;
	}

	public void setPay_type(int pay_type) {
		this.pay_type = pay_type;
	}

	public String getHea_car() {
		return hea_car;
	}

	public void setHea_car(String hea_car) {
		this.hea_car = hea_car;
	}

	public String getHea_color() {
		return hea_color;
	}

	public void setHea_color(String hea_color) {
		this.hea_color = hea_color;
	}

	public String getHea_number() {
		return hea_number;
	}

	public void setHea_number(String hea_number) {
		this.hea_number = hea_number;
	}

	public String getFoo_car() {
		return foo_car;
	}

	public void setFoo_car(String foo_car) {
		this.foo_car = foo_car;
	}

	public String getFoo_color() {
		return foo_color;
	}

	public void setFoo_color(String foo_color) {
		this.foo_color = foo_color;
	}

	public String getFoo_number() {
		return foo_number;
	}

	public void setFoo_number(String foo_number) {
		this.foo_number = foo_number;
	}

	public String getAbout_hour() {
		return about_hour;
	}

	public void setAbout_hour(String about_hour) {
		this.about_hour = about_hour;
	}

	public String getOverstep_price() {
		return overstep_price;
	}

	public void setOverstep_price(String overstep_price) {
		this.overstep_price = overstep_price;
	}

	public String getSupplement_price() {
		return supplement_price;
	}

	public void setSupplement_price(String supplement_price) {
		this.supplement_price = supplement_price;
	}

	public String getPrice_info() {
		return price_info;
	}

	public void setPrice_info(String price_info) {
		this.price_info = price_info;
	}

	public String getCoupons() {
		return coupons;
	}

	public void setCoupons(String coupons) {
		this.coupons = coupons;
	}

	public String getPaid_price() {
		return paid_price;
	}

	public void setPaid_price(String paid_price) {
		this.paid_price = paid_price;
	}

	public String getOwerstep_hour() {
		return owerstep_hour;
	}

	public void setOwerstep_hour(String owerstep_hour) {
		this.owerstep_hour = owerstep_hour;
	}

	public String getOwerstep_km() {
		return owerstep_km;
	}

	public void setOwerstep_km(String owerstep_km) {
		this.owerstep_km = owerstep_km;
	}

	public int getHour() {
		return hour;
	}

	/**
	 * Any int is accepted, including negative values. Nothing ties hour to about_hour.
	 */
	public void setHour(int hour) {
		this.hour = hour;
	}

	public int getKm() {
		return km;
	}

	/**
	 * Any int is accepted, including negative values. Nothing ties km to routh_about_km.
	 */
	public void setKm(int km) {
		this.km = km;
	}

	
	
}
