/*
 * Carries evaluation data in one mutable object. The counts and total_ fields describe an
 * aggregate, while the member_ fields, the single scores, content and createtime describe one
 * review. Each of the seventeen fields is a String with a plain getter and setter, so the two
 * kinds of data are filled and read independently with no link between them.
 */
package com.jaltalix.hunchelaila.bean;

/**
 * This class does not implement Serializable, so it cannot go through Java object serialization as
 * it stands.
 */
public class TenantEvaluate {	
	/**
	 * Every count and score is text. Numeric use needs parsing, and Integer.parseInt or
	 * Double.parseDouble throws on null and on empty strings. For example, a total_score of "4.5"
	 * parses only with Double.parseDouble.
	 */
	private String counts;//总记录数
	private String total_score;//商品总评分
	private String total_des_score;//商品总评分
	private String total_time_score;//服务态度总评分
	private String total_drive_score;//司乘沟通总评分
	private String total_clean_score;//卫生情况总评分
	private String member_id;//用户id
	private String member_realname;//用户名称
	private String member_avatar;//用户头像
	private String member_gender;//用户性别
	/**
	 * score is stored as given. Nothing here computes it from des_score, time_score, drive_score
	 * or clean_score, and nothing computes the total_ fields from the single scores.
	 */
	private String score;//评定等级
	private String des_score;//商品评分
	private String time_score;//服务态度评分
	private String drive_score;//司乘沟通评分
	private String clean_score;//卫生评分
	private String content;//评论
	private String createtime;//创建时间
	
	
	/**
	 * Getters return the stored String and setters overwrite it without checks. Null is accepted
	 * everywhere.
	 */
	public String getCounts() {
		return counts;
	}
	public void setCounts(String counts) {
		this.counts = counts;
	}
	public String getTotal_score() {
		return total_score;
	}
	public void setTotal_score(String total_score) {
		this.total_score = total_score;
	}
	public String getTotal_des_score() {
		return total_des_score;
	}
	public void setTotal_des_score(String total_des_score) {
		this.total_des_score = total_des_score;
	}
	public String getTotal_time_score() {
		return total_time_score;
	}
	public void setTotal_time_score(String total_time_score) {
		this.total_time_score = total_time_score;
	}
	public String getTotal_drive_score() {
		return total_drive_score;
	}
	public void setTotal_drive_score(String total_drive_score) {
		this.total_drive_score = total_drive_score;
	}
	public String getTotal_clean_score() {
		return total_clean_score;
	}
	public void setTotal_clean_score(String total_clean_score) {
		this.total_clean_score = total_clean_score;
	}
	public String getMember_id() {
		return member_id;
	}
	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}
	public String getMember_realname() {
		return member_realname;
	}
	public void setMember_realname(String member_realname) {
		this.member_realname = member_realname;
	}
	public String getMember_avatar() {
		return member_avatar;
	}
	public void setMember_avatar(String member_avatar) {
		this.member_avatar = member_avatar;
	}
	public String getMember_gender() {
		return member_gender;
	}
	public void setMember_gender(String member_gender) {
		this.member_gender = member_gender;
	}
	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public String getDes_score() {
		return des_score;
	}
	public void setDes_score(String des_score) {
		this.des_score = des_score;
	}
	public String getTime_score() {
		return time_score;
	}
	public void setTime_score(String time_score) {
		this.time_score = time_score;
	}
	public String getDrive_score() {
		return drive_score;
	}
	public void setDrive_score(String drive_score) {
		this.drive_score = drive_score;
	}
	public String getClean_score() {
		return clean_score;
	}
	public void setClean_score(String clean_score) {
		this.clean_score = clean_score;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getCreatetime() {
		return createtime;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	
}
