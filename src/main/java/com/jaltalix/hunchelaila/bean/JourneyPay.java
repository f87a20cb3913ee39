/*
 * Describes one selectable entry with an int image value, a name, a text, an int type and a check
 * state held as a String rather than a boolean. It does not implement Serializable, so it cannot
 * be passed where a Serializable is required.
 */
package com.jaltalix.hunchelaila.bean;

public class JourneyPay {
	private int img;
	private String ischecke;
	private String typename;
	private String typecontext;
	private int type;
	
	public int getImg() {
		return img;
	}
	public void setImg(int img) {
		this.img = img;
	}
	public String getTypename() {
		return typename;
	}
	public void setTypename(String typename) {
		this.typename = typename;
	}
	public String getTypecontext() {
		return typecontext;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setTypecontext(String typecontext) {
		this.typecontext = typecontext;
	}
	public String getIschecke() {
		return ischecke;
	}
	public void setIschecke(String ischecke) {
		this.ischecke = ischecke;
	}
	
	
}
