/*
 * Request bean with post, topic and user ids. The fields, keys and blank checks are the same as in
 * TopicPostDelLikeReq.
 */
package com.evlaria.app.data.bean.req;

import com.torbeno.android.sdk.utils.StringUtil;

public class TopicPostLikeReq extends BaseXQReq {

	private static final long serialVersionUID = 1L;

	private String postId;

	private String topicId;

	private String userId;

	public String getPostId() {
		return postId;
	}

	public String getTopicId() {
		return topicId;
	}

	public String getUserId() {
		return userId;
	}

	public void setPostId(String postId) {
		this.postId = postId;
		// A blank value stays in the field for the getter, but add is skipped for it.
		if (StringUtil.isNotBlank(postId)) {
			add("postId", postId);
		}

	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
		if (StringUtil.isNotBlank(topicId)) {
			add("topicId", topicId);
		}
	}

	public void setUserId(String userId) {
		this.userId = userId;
		if (StringUtil.isNotBlank(userId)) {
			add("userId", userId);
		}
	}

}
