/*
 * Plain holder for one user comment on a car's details: commenter name, sex, creation time,
 * content and a whole-number total score, all set and read through paired accessors.
 */
package com.jaltalix.hunchelaila.bean;

/**
 * 车辆详情里的用户评论Bean：评论人、性别、时间、总分、内容
 */
public class CarParticularsCommentMolde {
	private String realname;
	private String sex;
	private String create_time;
	/**
	 * An int, so a score that was never set reads 0 rather than null.
	 */
	private int total_score;
	private String content;

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public int getTotal_score() {
		return total_score;
	}

	public void setTotal_score(int total_score) {
		this.total_score = total_score;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
