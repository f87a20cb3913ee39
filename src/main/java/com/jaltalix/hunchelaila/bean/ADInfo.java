/*
 * Plain holder for one carousel image, its address and its caption, with paired accessors that
 * store values unchecked.
 */
package com.jaltalix.hunchelaila.bean;

/**
 * 轮播图的一张图片
 */
public class ADInfo {
	private String url;// 图片地址
	private String content;// 说明文字

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
