/*
 * Carries one row of social-feed data as fifteen Strings. These cover a post with its author,
 * content, time and comment count, an image with its own id and a community id, and one reply with
 * the replier's ids, name, content and time. A single instance therefore holds at most one image
 * and one reply beside the post, so several replies need several instances. Every value, including
 * ids and the comment count, is text, so counts need parsing and an unset field is null.
 */
package com.jaltalix.hunchelaila.bean;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so changing the fields or public methods changes
 * the computed one and breaks reading instances serialized before the change.
 */
public class SocialBean implements Serializable{
	private String id; //id 
	private String theme_uid; //主体ID
	private String img_url; //图片地址
	private String written_name; //用户名
	private String avatar; //发起人的头像
	private String written_content; //发表的主体内容
	private String create_time; //发表的时间
	/**
	 * Stored as text, so a count must be parsed before comparing it; as strings, "12" sorts before
	 * "9".
	 */
	private String comment_number; //主对话的评论数
	private String img_id; //圖片ID
	private String img_community_id; //对话社区主主体id
	/**
	 * The replier has both an id and a uid, like id and theme_uid for the post, and nothing here
	 * checks that a reply belongs to the post it is stored with.
	 */
	private String theme_reply_respondents_id; //回复人id
	private String theme_reply_respondents_uid; //回复人UID
	private String theme_reply_respondents_name; //回复的名字
	private String theme_reply_reply_content; //回复对话
	private String theme_reply_create_time; //回复的时间
	
	
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTheme_uid() {
		return theme_uid;
	}
	public void setTheme_uid(String theme_uid) {
		this.theme_uid = theme_uid;
	}
	public String getWritten_name() {
		return written_name;
	}
	public void setWritten_name(String written_name) {
		this.written_name = written_name;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getWritten_content() {
		return written_content;
	}
	public void setWritten_content(String written_content) {
		this.written_content = written_content;
	}
	public String getComment_number() {
		return comment_number;
	}
	public void setComment_number(String comment_number) {
		this.comment_number = comment_number;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getImg_id() {
		return img_id;
	}
	public void setImg_id(String img_id) {
		this.img_id = img_id;
	}
	public String getImg_community_id() {
		return img_community_id;
	}
	public void setImg_community_id(String img_community_id) {
		this.img_community_id = img_community_id;
	}
	public String getImg_url() {
		return img_url;
	}
	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}
	public String getTheme_reply_respondents_id() {
		return theme_reply_respondents_id;
	}
	public void setTheme_reply_respondents_id(String theme_reply_respondents_id) {
		this.theme_reply_respondents_id = theme_reply_respondents_id;
	}
	public String getTheme_reply_respondents_uid() {
		return theme_reply_respondents_uid;
	}
	public void setTheme_reply_respondents_uid(String theme_reply_respondents_uid) {
		this.theme_reply_respondents_uid = theme_reply_respondents_uid;
	}
	public String getTheme_reply_respondents_name() {
		return theme_reply_respondents_name;
	}
	public void setTheme_reply_respondents_name(String theme_reply_respondents_name) {
		this.theme_reply_respondents_name = theme_reply_respondents_name;
	}
	public String getTheme_reply_reply_content() {
		return theme_reply_reply_content;
	}
	public void setTheme_reply_reply_content(String theme_reply_reply_content) {
		this.theme_reply_reply_content = theme_reply_reply_content;
	}
	public String getTheme_reply_create_time() {
		return theme_reply_create_time;
	}
	public void setTheme_reply_create_time(String theme_reply_create_time) {
		this.theme_reply_create_time = theme_reply_create_time;
	}
	
	
	
	
	
	
	
	
	
}
