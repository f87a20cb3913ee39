/*
 * Holds one listing's fields as twelve private Strings, each behind a getter and setter pair that
 * stores and returns its value unchanged. Counts and prices are kept as text too, and nothing here
 * validates, parses or derives any of them.
 */
package com.jaltalix.hunchelaila.bean;

/**
 * Unlike the order beans beside it, this class does not implement Serializable. Writing an
 * instance through ObjectOutputStream throws NotSerializableException.
 */
public class Suitbean {
	private String foo_car;//伴娘车
	private String foo_count;//伴娘车数量
	private String hea_car;//头车
	private String hea_count;//头车数量
	private String id;//商品id
	private String img_foo;//伴娘车图片
	private String img_hea;//头车图片
	/**
	 * market_price, sale_price and the count fields are Strings. Comparing or summing them means
	 * parsing first, and Integer.parseInt throws NumberFormatException on null, empty or
	 * non-numeric text.
	 */
	private String market_price;//市场价
	private String pay_count;//支付笔数
	private String praise_count;//点赞数
	private String remark;//备注
	private String sale_price;//销售价
	
	
	public String getFoo_car() {
		return foo_car;
	}
	public void setFoo_car(String foo_car) {
		this.foo_car = foo_car;
	}
	public String getFoo_count() {
		return foo_count;
	}
	public void setFoo_count(String foo_count) {
		this.foo_count = foo_count;
	}
	public String getHea_car() {
		return hea_car;
	}
	public void setHea_car(String hea_car) {
		this.hea_car = hea_car;
	}
	public String getHea_count() {
		return hea_count;
	}
	public void setHea_count(String hea_count) {
		this.hea_count = hea_count;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getImg_foo() {
		return img_foo;
	}
	public void setImg_foo(String img_foo) {
		this.img_foo = img_foo;
	}
	public String getImg_hea() {
		return img_hea;
	}
	public void setImg_hea(String img_hea) {
		this.img_hea = img_hea;
	}
	public String getMarket_price() {
		return market_price;
	}
	public void setMarket_price(String market_price) {
		this.market_price = market_price;
	}
	public String getPay_count() {
		return pay_count;
	}
	public void setPay_count(String pay_count) {
		this.pay_count = pay_count;
	}
	public String getPraise_count() {
		return praise_count;
	}
	public void setPraise_count(String praise_count) {
		this.praise_count = praise_count;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getSale_price() {
		return sale_price;
	}
	public void setSale_price(String sale_price) {
		this.sale_price = sale_price;
	}
	
}
