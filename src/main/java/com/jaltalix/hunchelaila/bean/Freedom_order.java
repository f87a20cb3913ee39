/*
 * Holds one order as seventeen text fields with plain getters and setters. They are an order code,
 * a use date, two car descriptions made of car, colour and number under the hea_ and foo_
 * prefixes, and a set of price and payment amounts. Every value, money included, is a String, so
 * nothing here adds, compares or checks amounts. Callers must parse them before any arithmetic,
 * and an unset field is null rather than 0.
 */
package com.jaltalix.hunchelaila.bean;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so changing the fields or public methods changes
 * the computed one and breaks reading older serialized instances; all fields are Strings, so no
 * extra serialization code is needed.
 */
public class Freedom_order implements Serializable{
	private String order_code;
	private String use_date;
	private String  hea_car;
	private String hea_color;
	private String hea_number;
	private String foo_car;
	private String foo_color;
	private String foo_number;
	private String overstep_price;
	private String price;
	private String other_price;
	private String price_info;
	private String coupons;
	/**
	 * The paid, unpaid total, deposit and unpaid amounts are stored side by side with no rule
	 * linking them, so any relation between them depends on whoever fills them in.
	 */
	private String paid_price;
	private String unpaid_totalprice;
	private String deposit_price;
	private String unpaid_price;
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
	public String getOverstep_price() {
		return overstep_price;
	}
	public void setOverstep_price(String overstep_price) {
		this.overstep_price = overstep_price;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getOther_price() {
		return other_price;
	}
	public void setOther_price(String other_price) {
		this.other_price = other_price;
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
	public String getUnpaid_totalprice() {
		return unpaid_totalprice;
	}
	public void setUnpaid_totalprice(String unpaid_totalprice) {
		this.unpaid_totalprice = unpaid_totalprice;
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
	
	
}
