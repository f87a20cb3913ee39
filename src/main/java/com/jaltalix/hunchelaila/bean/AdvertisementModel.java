/*
 * Plain holder for one advertising banner: a title, a url and a picture address, each kept as a
 * String and stored by its setter unchecked.
 */
package com.jaltalix.hunchelaila.bean;

/**
 * 广告轮播图Bean：标题、点击打开的网址、图片地址
 */
public class AdvertisementModel {
	private String title;
	private String url;
	private String pic;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}
}
