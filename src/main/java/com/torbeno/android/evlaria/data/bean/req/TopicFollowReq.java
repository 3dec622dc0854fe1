/*
 * Holds a topic id, a user id and a type for a topic request. Each string setter assigns its field
 * every time but calls add only when StringUtil.isNotBlank accepts the value, so a getter can
 * return a value that was never added.
 */
package com.torbeno.android.evlaria.data.bean.req;

import com.torbeno.android.sdk.utils.StringUtil;

/**
 * topic 中的业务请求模型
 */
@SuppressWarnings("serial")
public class TopicFollowReq extends BaseXQReq {

	private static final long serialVersionUID = 1L;
	private String topicId;
	private String userId;
	private int type;



	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
		if (StringUtil.isNotBlank(userId))
			super.add("userId", userId);
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
		// Unlike the string fields, the type is always added, as text such as "1".
		super.add("type", type+"");
	}

	public String getTopicId() {
		return topicId;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
		if (StringUtil.isNotBlank(topicId))
			super.add("topicId", topicId);
	}

}
