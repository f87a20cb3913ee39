/*
 * Holds one renter's gender, real name, mobile number, id and avatar as plain Strings with getters
 * and setters. The id is text rather than a number, so it keeps any leading zeros. Unset fields
 * are null, and the class is not Serializable.
 */
package com.jaltalix.hunchelaila.bean;

public class Renter {
	private String renter_gender;
	private String renter_realname;
	private String renter_mobile;
	private String renter_id;
	private String renter_avatar;
	public String getRenter_id() {
		return renter_id;
	}
	public void setRenter_id(String renter_id) {
		this.renter_id = renter_id;
	}
	public String getRenter_realname() {
		return renter_realname;
	}
	public void setRenter_realname(String renter_realname) {
		this.renter_realname = renter_realname;
	}
	public String getRenter_mobile() {
		return renter_mobile;
	}
	public void setRenter_mobile(String renter_mobile) {
		this.renter_mobile = renter_mobile;
	}
	public String getRenter_gender() {
		return renter_gender;
	}
	public void setRenter_gender(String renter_gender) {
		this.renter_gender = renter_gender;
	}
	public String getRenter_avatar() {
		return renter_avatar;
	}
	public void setRenter_avatar(String renter_avatar) {
		this.renter_avatar = renter_avatar;
	}
	
	
	
	
	
	
	
	
	
}
