/*
 * Request bean with content, a tag and a user id; each setter passes its value to add.
 */
package com.evlaria.app.data.bean.req;

public class SuggestReq extends BaseXQReq {

	private static final long serialVersionUID = 1L;

	private String content;

	private String tag;

	private String userId;

	public String getContent() {
		return content;
	}

	public String getTag() {
		return tag;
	}

	public String getUserId() {
		return userId;
	}

	public void setContent(String content) {
		this.content = content;
		add("content", content);
	}

	public void setTag(String tag) {
		this.tag = tag;
		add("tag", tag);
	}

	public void setUserId(String userId) {
		this.userId = userId;
		// The user id is passed under the lowercase key userid.
		add("userid", userId);
	}

}
