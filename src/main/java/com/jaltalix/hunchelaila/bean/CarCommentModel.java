/*
 * Plain holder for one car comment plus the list-level values that go with it: two int counters,
 * five float score totals for a header, and the comment's author, score, four sub-scores, text and
 * creation time. Access is only through plain getters and setters with no validation, and toString
 * prints every field for logging. Unlike AdvancedMolde, it does not implement Serializable.
 */
package com.jaltalix.hunchelaila.bean;

/**
 * 车辆评论Bean
 * 
 */
public class CarCommentModel {

	/**
	 * Primitive fields default to 0, so a zero here cannot be told apart from a value that was
	 * never set.
	 */
	private int counts;
	private int pages;
	// ----------头部总分信息------------//
	private float total_score;
	private float total_des_score;
	private float total_time_score;
	private float total_drive_score;
	private float total_clean_score;
	// ----------头部总分信息------------//
	private String comments_member;
	private int comments_id;
	private String comments_realname;
	private String comments_avatar;
	private String comments_gender;
	/**
	 * The overall comment score is a float, while the four sub-scores below are ints and cannot
	 * hold values like 4.5.
	 */
	private float comments_score;
	/**
	 * The four sub-scores (des, time, drive, clean) match the four header totals one to one.
	 */
	private int comments_des_score;
	private int comments_time_score;
	private int comments_drive_score;
	private int comments_clean_score;
	/**
	 * Content and creation time are stored as raw strings; no date parsing or trimming happens
	 * here.
	 */
	private String comments_content;
	private String comments_createtime;
	/**
	 * All accessors below read or write their field directly, so values are stored exactly as set.
	 */
	public int getCounts() {
		return counts;
	}
	public void setCounts(int counts) {
		this.counts = counts;
	}
	public int getPages() {
		return pages;
	}
	public void setPages(int pages) {
		this.pages = pages;
	}
	public float getTotal_score() {
		return total_score;
	}
	public void setTotal_score(float total_score) {
		this.total_score = total_score;
	}
	public float getTotal_des_score() {
		return total_des_score;
	}
	public void setTotal_des_score(float total_des_score) {
		this.total_des_score = total_des_score;
	}
	public float getTotal_time_score() {
		return total_time_score;
	}
	public void setTotal_time_score(float total_time_score) {
		this.total_time_score = total_time_score;
	}
	public float getTotal_drive_score() {
		return total_drive_score;
	}
	public void setTotal_drive_score(float total_drive_score) {
		this.total_drive_score = total_drive_score;
	}
	public float getTotal_clean_score() {
		return total_clean_score;
	}
	public void setTotal_clean_score(float total_clean_score) {
		this.total_clean_score = total_clean_score;
	}
	public String getComments_member() {
		return comments_member;
	}
	public void setComments_member(String comments_member) {
		this.comments_member = comments_member;
	}
	public int getComments_id() {
		return comments_id;
	}
	public void setComments_id(int comments_id) {
		this.comments_id = comments_id;
	}
	public String getComments_realname() {
		return comments_realname;
	}
	public void setComments_realname(String comments_realname) {
		this.comments_realname = comments_realname;
	}
	public String getComments_avatar() {
		return comments_avatar;
	}
	public void setComments_avatar(String comments_avatar) {
		this.comments_avatar = comments_avatar;
	}
	public String getComments_gender() {
		return comments_gender;
	}
	public void setComments_gender(String comments_gender) {
		this.comments_gender = comments_gender;
	}
	public float getComments_score() {
		return comments_score;
	}
	public void setComments_score(float comments_score) {
		this.comments_score = comments_score;
	}
	public int getComments_des_score() {
		return comments_des_score;
	}
	public void setComments_des_score(int comments_des_score) {
		this.comments_des_score = comments_des_score;
	}
	public int getComments_time_score() {
		return comments_time_score;
	}
	public void setComments_time_score(int comments_time_score) {
		this.comments_time_score = comments_time_score;
	}
	public int getComments_drive_score() {
		return comments_drive_score;
	}
	public void setComments_drive_score(int comments_drive_score) {
		this.comments_drive_score = comments_drive_score;
	}
	public int getComments_clean_score() {
		return comments_clean_score;
	}
	public void setComments_clean_score(int comments_clean_score) {
		this.comments_clean_score = comments_clean_score;
	}
	public String getComments_content() {
		return comments_content;
	}
	public void setComments_content(String comments_content) {
		this.comments_content = comments_content;
	}
	public String getComments_createtime() {
		return comments_createtime;
	}
	public void setComments_createtime(String comments_createtime) {
		this.comments_createtime = comments_createtime;
	}
	/**
	 * Concatenates every field in declaration order; null strings appear as "null".
	 */
	@Override
	public String toString() {
		return "CarCommentModel [counts=" + counts + ", pages=" + pages
				+ ", total_score=" + total_score + ", total_des_score="
				+ total_des_score + ", total_time_score=" + total_time_score
				+ ", total_drive_score=" + total_drive_score
				+ ", total_clean_score=" + total_clean_score
				+ ", comments_member=" + comments_member + ", comments_id="
				+ comments_id + ", comments_realname=" + comments_realname
				+ ", comments_avatar=" + comments_avatar + ", comments_gender="
				+ comments_gender + ", comments_score=" + comments_score
				+ ", comments_des_score=" + comments_des_score
				+ ", comments_time_score=" + comments_time_score
				+ ", comments_drive_score=" + comments_drive_score
				+ ", comments_clean_score=" + comments_clean_score
				+ ", comments_content=" + comments_content
				+ ", comments_createtime=" + comments_createtime + "]";
	}
}
