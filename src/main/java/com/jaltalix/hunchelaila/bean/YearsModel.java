/*
 * Plain holder for one registration year, with both the id and the year itself stored as ints.
 */
package com.jaltalix.hunchelaila.bean;

/**
 * 车辆注册年份
 */
public class YearsModel {
	private int id;// 年份id
	private int name;// 年份(如 2015)

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getName() {
		return name;
	}

	public void setName(int name) {
		this.name = name;
	}
}
