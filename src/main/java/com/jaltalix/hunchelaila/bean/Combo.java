/*
 * Plain holder for one home-grid cell: title text, an icon resource id and a background colour
 * string.
 */
package com.jaltalix.hunchelaila.bean;

/**
 * 首页宫格的一格：标题、图标和背景色
 */
public class Combo {
	private String title;// 标题
	private int img;// 图标资源id
	/**
	 * Kept as text, so any colour parsing, and its failure on a malformed value, happens at the
	 * caller.
	 */
	private String bg_color;// 背景色(如 #ff6600)

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getImg() {
		return img;
	}

	public void setImg(int img) {
		this.img = img;
	}

	public String getBg_color() {
		return bg_color;
	}

	public void setBg_color(String bg_color) {
		this.bg_color = bg_color;
	}
}
