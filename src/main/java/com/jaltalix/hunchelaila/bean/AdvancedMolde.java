/*
 * Plain data holder for car attributes such as time, prices, type, brand codes, colour, skylight,
 * comment and a count, with getters, setters and a toString for logging. It implements
 * Serializable, so instances can be passed through Java serialization, for example inside an
 * Intent or Bundle.
 */
package com.jaltalix.hunchelaila.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape; adding or
 * removing fields makes older serialized instances fail to deserialize.
 */
public class AdvancedMolde  implements Serializable {
	private String time;
	/**
	 * Prices use mixed types: carprice is an int, while zcprice and market_price are Strings that
	 * are stored as given.
	 */
	private int carprice;// 价格
	private String zcprice;
	
	private  String cartype;
	/**
	 * The brand fields are ints, so unset values default to 0 rather than null.
	 */
	private int brand_pai;
	
	private int brand_xi;
	private String color;
	private String skylight;
	private String comment;
	private int kzrs;
	private String market_price;
	
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public int getCarprice() {
		return carprice;
	}
	public void setCarprice(int carprice) {
		this.carprice = carprice;
	}
	public String getZcprice() {
		return zcprice;
	}
	public void setZcprice(String zcprice) {
		this.zcprice = zcprice;
	}
	
	public String getCartype() {
		return cartype;
	}
	public void setCartype(String cartype) {
		this.cartype = cartype;
	}
	public int getBrand_pai() {
		return brand_pai;
	}
	public void setBrand_pai(int brand_pai) {
		this.brand_pai = brand_pai;
	}
	public int getBrand_xi() {
		return brand_xi;
	}
	public void setBrand_xi(int brand_xi) {
		this.brand_xi = brand_xi;
	}
	public String getColor() {
		return color;
	}
	public void setColor(String color) {
		this.color = color;
	}
	public String getSkylight() {
		return skylight;
	}
	public void setSkylight(String skylight) {
		this.skylight = skylight;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public int getKzrs() {
		return kzrs;
	}
	public void setKzrs(int kzrs) {
		this.kzrs = kzrs;
	}
	public String getMarket_price() {
		return market_price;
	}
	public void setMarket_price(String market_price) {
		this.market_price = market_price;
	}
	/**
	 * Lists every field except market_price.
	 */
	@Override
	public String toString() {
		return "AdvancedMolde [time=" + time + ", carprice=" + carprice
				+ ", zcprice=" + zcprice + ", cartype=" + cartype
				+ ", brand_pai=" + brand_pai + ", brand_xi=" + brand_xi
				+ ", color=" + color + ", skylight=" + skylight + ", comment="
				+ comment + ", kzrs=" + kzrs + "]";
	}
	
}
