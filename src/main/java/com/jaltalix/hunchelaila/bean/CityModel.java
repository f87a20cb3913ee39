/*
 * Plain holder for a list item carrying a car series id and name and a colour id and name, all
 * stored by unchecked setters.
 */
package com.jaltalix.hunchelaila.bean;

/**
 * 车系和车颜色列表项Bean：车系 id/名称，颜色 id/名称
 */
public class CityModel {
	/**
	 * Ints default to 0 when never set, so an id of 0 looks the same as a missing one.
	 */
	private int series_id;
	private String series_name;
	private int colors_id;
	private String colors_color;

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

	public void setColors_id(int colors_id) {
		this.colors_id = colors_id;
	}

	public String getColors_color() {
		return colors_color;
	}

	public void setColors_color(String colors_color) {
		this.colors_color = colors_color;
	}
}
