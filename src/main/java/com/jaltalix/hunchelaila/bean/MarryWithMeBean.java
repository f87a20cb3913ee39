/*
 * Plain holder for one reply in the "related to me" list: the theme text and ids, the replier's
 * id, name and avatar, the reply text and time, and a slot for the user's own answer to it.
 */
package com.jaltalix.hunchelaila.bean;

/**
 * 与我相关：别人对我的主题或回复的一条回复
 */
public class MarryWithMeBean {
	private String theme; //话题内容
	/**
	 * Every id here is a String, so comparisons need equals, since == compares references.
	 */
	private String theme_id; //主题id
	private String theme_uid; //主题发布者id
	private String reply_id; //回复id
	private String reply_uid; //回复人id
	private String name; //回复人名字
	private String avatar; //回复人头像
	private String reply_content; //回复内容
	/**
	 * The time is kept as text, so ordering by it depends on the format it arrives in.
	 */
	private String create_time; //回复时间
	/**
	 * Starts null until set, so code that shows it must handle a missing answer.
	 */
	private String plContext; //我对这条回复的回复

	public String getTheme() {
		return theme;
	}
	public void setTheme(String theme) {
		this.theme = theme;
	}
	public String getTheme_id() {
		return theme_id;
	}
	public void setTheme_id(String theme_id) {
		this.theme_id = theme_id;
	}
	public String getTheme_uid() {
		return theme_uid;
	}
	public void setTheme_uid(String theme_uid) {
		this.theme_uid = theme_uid;
	}
	public String getReply_id() {
		return reply_id;
	}
	public void setReply_id(String reply_id) {
		this.reply_id = reply_id;
	}
	public String getReply_uid() {
		return reply_uid;
	}
	public void setReply_uid(String reply_uid) {
		this.reply_uid = reply_uid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getReply_content() {
		return reply_content;
	}
	public void setReply_content(String reply_content) {
		this.reply_content = reply_content;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getPlContext() {
		return plContext;
	}
	public void setPlContext(String plContext) {
		this.plContext = plContext;
	}
}
