/*
 * Pairs a commenter name with the comment text as two Strings with getters and setters; unset
 * fields are null and the class is not Serializable.
 */
package com.jaltalix.hunchelaila.bean;

public class SocialCommentBean {
	private String name_comment;
	private String context_comment;
	public String getName_comment() {
		return name_comment;
	}
	public void setName_comment(String name_comment) {
		this.name_comment = name_comment;
	}
	public String getContext_comment() {
		return context_comment;
	}
	public void setContext_comment(String context_comment) {
		this.context_comment = context_comment;
	}
	
	
}
