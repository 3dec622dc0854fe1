/*
 * Request bean with a topic id, a type and a user id. The two id setters call add only for values
 * that StringUtil.isNotBlank accepts.
 */
package com.evlaria.app.data.bean.req;

import com.torbeno.android.sdk.utils.StringUtil;

public class TopicFollowReq extends BaseXQReq {

	private static final long serialVersionUID = 1L;
	private String topicId;
	private int type;
	private String userId;

	public String getTopicId() {
		return topicId;
	}

	public int getType() {
		return type;
	}

	public String getUserId() {
		return userId;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
		// A blank topic id is still stored in the field, so getTopicId returns it, but add is not
		// called.
		if (StringUtil.isNotBlank(topicId)) {
			add("topicId", topicId);
		}
	}

	public void setType(int type) {
		this.type = type;
		// The type is always passed to add, including 0.
		add("type", String.valueOf(type));
	}

	public void setUserId(String userId) {
		this.userId = userId;
		if (StringUtil.isNotBlank(userId)) {
			add("userId", userId);
		}
	}

}
