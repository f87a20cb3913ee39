/*
 * Plain holder for one image of a car's details: a numeric id plus image address, type and picture
 * strings, each stored by its setter without checks.
 */
package com.jaltalix.hunchelaila.bean;

/**
 * 车辆详情图片Bean：图片 id、图片地址、图片类型、原图
 */
public class CarParticularsPicModel {
	private int cg_id;
	private String img_url;
	private String type;
	private String pic;

	public void setCg_id(int cg_id) {
		this.cg_id = cg_id;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}
}
