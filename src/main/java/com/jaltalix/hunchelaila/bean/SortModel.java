/*
 * Plain holder for one entry in a list sorted by initial letter: a numeric id, a name and the
 * letter used for grouping.
 */
package com.jaltalix.hunchelaila.bean;

/**
 * 按首字母排序的列表项（车品牌）：id、名称、首字母（A-Z，其它为 "#"）
 */
public class SortModel {
	private int id;
	private String name;
	private String sortLetters;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
