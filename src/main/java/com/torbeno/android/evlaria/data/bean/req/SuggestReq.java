/*
 * Holds a user id, content and a tag for a suggestion message, and forwards each set value to the
 * inherited add.
 */
package com.torbeno.android.evlaria.data.bean.req;

/**
 * 留言请求模型
 */
@SuppressWarnings("serial")
public class SuggestReq extends BaseXQReq {

	private static final long serialVersionUID = 1L;

	private String userId;
	private String content;
	private String tag;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
		// The user id is sent under the lowercase key "userid", while content and tag keep their
		// field names as keys.
		super.add("userid", userId);
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
		super.add("content", content);
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
		super.add("tag", tag);
	}

}
