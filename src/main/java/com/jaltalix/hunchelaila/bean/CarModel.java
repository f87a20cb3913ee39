/*
 * Carries one car listing as plain mutable state: vehicle details, pricing, location, the driver,
 * the owning member and review figures. Each value sits in a private field reached only through
 * its own getter and setter. No method checks or derives anything, so a setter stores whatever it
 * is given and a getter returns it unchanged. Numeric fields start at 0, 0.0 or false and text
 * fields at null until set, so a caller cannot tell an unset count or price from a real zero.
 * toString is the only method that reads several fields at once.
 */
package com.jaltalix.hunchelaila.bean;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so the JVM computes one from the class shape;
 * adding or removing fields or public methods changes it, and instances serialized before such a
 * change no longer read back. Every field is a primitive or a String, so serialization needs no
 * extra code, but a new field of a non-serializable type would make writing throw
 * NotSerializableException.
 */
public class CarModel implements Serializable {
	private String address;// 地址
	// 状态标识
	private boolean bool;
	private int basic_miles;// 基础里程(每天)
	private int basic_time;// 基础时间(天)
	/**
	 * The id and name pairs for brand, series and skylight are set independently, so nothing keeps
	 * a name in step with its id.
	 */
	private int brand_id;// 品牌id
	private String brand_name;// 品牌名称
	private int car_id;// 车编号
	private String car_name;
	private String city;// 城市
	private String color;// 颜色
	/**
	 * Money amounts here and in the other price fields are whole ints, so any fractional amount
	 * must be rounded before it is stored.
	 */
	private int day_rent;// 租金(天)
	private int deposit;// 押金
	private String description;
	private String displacement;// 排量
	/**
	 * Held as an int, so an identifier with letters cannot be stored here and leading zeros are
	 * lost, while the driver's license below is kept as text.
	 */
	private int driver_driverid;// 司机证件
	private String driver_name;// 司机姓名
	private String driver_mobile;// 司机电话
	private String driver_license;
	private String error;
	private int header_price;// 首页日租金
	/**
	 * Because an int field starts at 0, an instance whose setter was never called reads as not
	 * recommended under the 1/0 rule.
	 */
	private int is_recommend;// 是否为推荐车(1：推荐，0：非推荐)
	private int isblock;
	/**
	 * Both coordinates start at 0.0 when unset, which is itself a valid position, so the values
	 * alone cannot show that a location is missing.
	 */
	private double latitude;
	private double longtitude;
	private int market_price;// 市场价格
	/**
	 * The memberid_ fields are separate from the driver_ fields, and nothing here links
	 * memberid_id to driver_driverid.
	 */
	private int memberid_id;// 用户id
	private String memberid_gender;
	private String memberid_realname;// 真正名
	private String memberid_mobile;// 用户电话号码
	private String memberid_avatar;// 用户头像
	private String memberid_orderRate;// 租赁评价
	private String number;
	/**
	 * These overage rates sit beside basic_miles and basic_time, but the class only stores them
	 * and never computes an overage charge.
	 */
	private int out_miles_price;// 超出每公里的单价
	private int out_time_price;// 超出每分钟的价格
	private String pic;
	private String province;// 省份
	private int ref_price;// 参考价格
	private int registered_year;// 注册年限
	private int rent;// 租金
	private int seat;// 座位数
	private int series_id;// 系列id
	private String series_name;// 系列名称
	private int skylight_id;// 天窗id
	private String skylight_name;// 天窗名称
	private int status;
	private String town;// 乡镇
	private String type;// 类型
	/**
	 * Kept as text, unlike the numeric prices, so sorting or comparing by distance needs parsing
	 * first; null means it was never set.
	 */
	private String distance;// 距离
	private String img_url;//大图
	private String thumb_url;//小图
	/**
	 * The score is a float and the review count an int, and nothing here keeps the two in step or
	 * computes an average from them.
	 */
	private float evaluate_totalscore;//评价总分
	private String evaluate_eva;//评论
	private int evaluate_num;
	private String schedule;//日程安排
	private String good_evaluate;
	/**
	 * Stored as a String even though its name suggests a number, so callers must parse it before
	 * any arithmetic.
	 */
	private String count;
	
	private int good_car_owners;

	
	public boolean isBool() {
		return bool;
	}

	public void setBool(boolean bool) {
		this.bool = bool;
	}

	public String getSchedule() {
		return schedule;
	}

	public void setSchedule(String schedule) {
		this.schedule = schedule;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
	
	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public int getBasic_miles() {
		return basic_miles;
	}

	public void setBasic_miles(int basic_miles) {
		this.basic_miles = basic_miles;
	}

	public int getBasic_time() {
		return basic_time;
	}

	public void setBasic_time(int basic_time) {
		this.basic_time = basic_time;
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

	public int getCar_id() {
		return car_id;
	}

	public void setCar_id(int car_id) {
		this.car_id = car_id;
	}

	public String getCar_name() {
		return car_name;
	}

	public void setCar_name(String car_name) {
		this.car_name = car_name;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public int getDay_rent() {
		return day_rent;
	}

	public void setDay_rent(int day_rent) {
		this.day_rent = day_rent;
	}

	public int getDeposit() {
		return deposit;
	}

	public void setDeposit(int deposit) {
		this.deposit = deposit;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDisplacement() {
		return displacement;
	}

	public void setDisplacement(String displacement) {
		this.displacement = displacement;
	}

	public int getDriver_driverid() {
		return driver_driverid;
	}

	public void setDriver_driverid(int driver_driverid) {
		this.driver_driverid = driver_driverid;
	}

	public String getDriver_name() {
		return driver_name;
	}

	public void setDriver_name(String driver_name) {
		this.driver_name = driver_name;
	}

	public String getDriver_mobile() {
		return driver_mobile;
	}

	public void setDriver_mobile(String driver_mobile) {
		this.driver_mobile = driver_mobile;
	}

	public String getDriver_license() {
		return driver_license;
	}

	public void setDriver_license(String driver_license) {
		this.driver_license = driver_license;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public int getHeader_price() {
		return header_price;
	}

	public void setHeader_price(int header_price) {
		this.header_price = header_price;
	}

	public int getIs_recommend() {
		return is_recommend;
	}

	public void setIs_recommend(int is_recommend) {
		this.is_recommend = is_recommend;
	}

	public int getIsblock() {
		return isblock;
	}

	public void setIsblock(int isblock) {
		this.isblock = isblock;
	}

	public double getLatitude() {
		return latitude;
	}

	/**
	 * The getter and setter keep the field's own spelling, so any code that maps properties by
	 * accessor name sees longtitude exactly as written.
	 */
	public double getLongtitude() {
		return longtitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongtitude(double longtitude) {
		this.longtitude = longtitude;
	}

	public int getMarket_price() {
		return market_price;
	}

	public void setMarket_price(int market_price) {
		this.market_price = market_price;
	}

	public int getMemberid_id() {
		return memberid_id;
	}

	public void setMemberid_id(int memberid_id) {
		this.memberid_id = memberid_id;
	}

	public String getMemberid_gender() {
		return memberid_gender;
	}

	public void setMemberid_gender(String memberid_gender) {
		this.memberid_gender = memberid_gender;
	}

	public String getMemberid_realname() {
		return memberid_realname;
	}

	public void setMemberid_realname(String memberid_realname) {
		this.memberid_realname = memberid_realname;
	}

	public String getMemberid_mobile() {
		return memberid_mobile;
	}

	public void setMemberid_mobile(String memberid_mobile) {
		this.memberid_mobile = memberid_mobile;
	}

	public String getMemberid_avatar() {
		return memberid_avatar;
	}

	public void setMemberid_avatar(String memberid_avatar) {
		this.memberid_avatar = memberid_avatar;
	}

	public String getMemberid_orderRate() {
		return memberid_orderRate;
	}

	public void setMemberid_orderRate(String memberid_orderRate) {
		this.memberid_orderRate = memberid_orderRate;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public int getOut_miles_price() {
		return out_miles_price;
	}

	public void setOut_miles_price(int out_miles_price) {
		this.out_miles_price = out_miles_price;
	}

	public int getOut_time_price() {
		return out_time_price;
	}

	public void setOut_time_price(int out_time_price) {
		this.out_time_price = out_time_price;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public int getRef_price() {
		return ref_price;
	}

	public void setRef_price(int ref_price) {
		this.ref_price = ref_price;
	}

	public int getRegistered_year() {
		return registered_year;
	}

	public void setRegistered_year(int registered_year) {
		this.registered_year = registered_year;
	}

	public int getRent() {
		return rent;
	}

	public void setRent(int rent) {
		this.rent = rent;
	}

	public int getSeat() {
		return seat;
	}

	public void setSeat(int seat) {
		this.seat = seat;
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

	public int getSkylight_id() {
		return skylight_id;
	}

	public void setSkylight_id(int skylight_id) {
		this.skylight_id = skylight_id;
	}

	public String getSkylight_name() {
		return skylight_name;
	}

	public void setSkylight_name(String skylight_name) {
		this.skylight_name = skylight_name;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getTown() {
		return town;
	}

	public void setTown(String town) {
		this.town = town;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
	
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	
	public float getEvaluate_totalscore() {
		return evaluate_totalscore;
	}
	public void setEvaluate_totalscore(float evaluate_totalscore) {
		this.evaluate_totalscore = evaluate_totalscore;
	}

	public String getEvaluate_eva() {
		return evaluate_eva;
	}

	public void setEvaluate_eva(String evaluate_eva) {
		this.evaluate_eva = evaluate_eva;
	}

	public int getEvaluate_num() {
		return evaluate_num;
	}

	public void setEvaluate_num(int evaluate_num) {
		this.evaluate_num = evaluate_num;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getThumb_url() {
		return thumb_url;
	}

	public void setThumb_url(String thumb_url) {
		this.thumb_url = thumb_url;
	}
	
	public String getGood_evaluate() {
		return good_evaluate;
	}

	public void setGood_evaluate(String good_evaluate) {
		this.good_evaluate = good_evaluate;
	}
	
	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}
	
	public int getGood_car_owners() {
		return good_car_owners;
	}

	public void setGood_car_owners(int good_car_owners) {
		this.good_car_owners = good_car_owners;
	}

	/**
	 * Builds one string by concatenation, where null text fields print as null and floats print in
	 * Java's default form, such as 4.5 for a score of 4.5f. It lists fields in declaration order
	 * but leaves out bool, img_url, thumb_url, evaluate_eva, schedule, good_evaluate, count and
	 * good_car_owners, so a field added to the class shows here only if it is appended to this
	 * chain by hand.
	 */
	@Override
	public String toString() {
		return "CarModel [address=" + address + ", basic_miles=" + basic_miles
				+ ", basic_time=" + basic_time + ", brand_id=" + brand_id
				+ ", brand_name=" + brand_name + ", car_id=" + car_id
				+ ", car_name=" + car_name + ", city=" + city + ", color="
				+ color + ", day_rent=" + day_rent + ", deposit=" + deposit
				+ ", description=" + description + ", displacement="
				+ displacement + ", driver_driverid=" + driver_driverid
				+ ", driver_name=" + driver_name + ", driver_mobile="
				+ driver_mobile + ", driver_license=" + driver_license
				+ ", error=" + error + ", header_price=" + header_price
				+ ", is_recommend=" + is_recommend + ", isblock=" + isblock
				+ ", latitude=" + latitude + ", longtitude=" + longtitude
				+ ", market_price=" + market_price + ", memberid_id="
				+ memberid_id + ", memberid_gender=" + memberid_gender
				+ ", memberid_realname=" + memberid_realname
				+ ", memberid_mobile=" + memberid_mobile + ", memberid_avatar="
				+ memberid_avatar + ", memberid_orderRate="
				+ memberid_orderRate + ", number=" + number
				+ ", out_miles_price=" + out_miles_price + ", out_time_price="
				+ out_time_price + ", pic=" + pic + ", province=" + province
				+ ", ref_price=" + ref_price + ", registered_year="
				+ registered_year + ", rent=" + rent + ", seat=" + seat
				+ ", series_id=" + series_id + ", series_name=" + series_name
				+ ", skylight_id=" + skylight_id + ", skylight_name="
				+ skylight_name + ", status=" + status + ", town=" + town
				+ ", type=" + type + ", distance=" + distance
				+ ", evaluate_totalscore=" + evaluate_totalscore
				+ ", evaluate_num=" + evaluate_num + "]";
	}
}
