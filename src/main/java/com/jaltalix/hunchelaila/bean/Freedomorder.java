/*
 * Gathers the choices for one order request: user, package, city, two car ids with their counts
 * under the hea_ and foo_ prefixes, use date and type, overage values and a price. Ids and counts
 * are Strings while the use type, overage values and price are ints. A count must therefore be
 * parsed before arithmetic, and an unset int reads as 0.
 */
package com.jaltalix.hunchelaila.bean;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so changing the class shape breaks reading older
 * serialized instances.
 */
public class Freedomorder implements Serializable {
	private String uid;  //UID
	private String package_id;// 套餐id
	private String city; //所选的城市
	private String hea_car_id; //头车车编号
	private String hea_car_count; //头车数量
	private String foo_car_id; //尾车车编号
	private String foo_car_count; //尾车车数量
	private String use_date;  //使用时间
	/**
	 * No values are defined for this code here, and it reads as 0 when never set.
	 */
	private int use_type;  //用车类型
	private int out_time;  //超出时间
	private int out_mils;  //超出里程
	private int price;     //价格
	
	
	
	
	public String getPackage_id() {
		return package_id;
	}
	public void setPackage_id(String package_id) {
		this.package_id = package_id;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getUse_date() {
		return use_date;
	}
	public void setUse_date(String use_date) {
		this.use_date = use_date;
	}
	public int getUse_type() {
		return use_type;
	}
	public void setUse_type(int use_type) {
		this.use_type = use_type;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getHea_car_id() {
		return hea_car_id;
	}
	public void setHea_car_id(String hea_car_id) {
		this.hea_car_id = hea_car_id;
	}
	public String getHea_car_count() {
		return hea_car_count;
	}
	public void setHea_car_count(String hea_car_count) {
		this.hea_car_count = hea_car_count;
	}
	public String getFoo_car_id() {
		return foo_car_id;
	}
	public void setFoo_car_id(String foo_car_id) {
		this.foo_car_id = foo_car_id;
	}
	public String getFoo_car_count() {
		return foo_car_count;
	}
	public void setFoo_car_count(String foo_car_count) {
		this.foo_car_count = foo_car_count;
	}
	public int getOut_time() {
		return out_time;
	}
	public void setOut_time(int out_time) {
		this.out_time = out_time;
	}
	public int getOut_mils() {
		return out_mils;
	}
	public void setOut_mils(int out_mils) {
		this.out_mils = out_mils;
	}
	public int getPrice() {
		return price;
	}
	public void setPrice(int price) {
		this.price = price;
	}
	
	
}
