/*
 * Builds a topic post comment request in which every parameter is optional: each setter stores its
 * value and adds it under the same name only when StringUtil.isNotBlank accepts it. Nothing here
 * checks that any field was set, so a request can go out carrying only the base parameters from
 * BaseXQReq.
 */
package com.evlaria.app.data.bean.req;

import com.torbeno.android.sdk.utils.StringUtil;

/**
 * 添加主题帖子评论
 */
public class AddTopicPostCommentReq extends BaseXQReq {
	private static final long serialVersionUID = 1L;

	private String postId;
	private String commentedId;
	private String commentedUserId;
	private String commentedUserNick;
	private String topicId;
	private String userId;
	private String content;

	public String getCommentedId() {
		return commentedId;
	}

	public String getCommentedUserId() {
		return commentedUserId;
	}

	public String getCommentedUserNick() {
		return commentedUserNick;
	}

	public String getContent() {
		return content;
	}

	public String getPostId() {
		return postId;
	}

	public String getTopicId() {
		return topicId;
	}

	public String getUserId() {
		return userId;
	}

	/**
	 * A null, empty or blank value is stored in the field but add is not called, so whatever an
	 * earlier call added is left as it was.
	 */
	public void setCommentedId(final String commentedId) {
		this.commentedId = commentedId;
		if (StringUtil.isNotBlank(commentedId)) {
			add("commentedId", commentedId);
		}
	}

	public void setCommentedUserId(final String commentedUserId) {
		this.commentedUserId = commentedUserId;
		if (StringUtil.isNotBlank(commentedUserId)) {
			add("commentedUserId", commentedUserId);
		}
	}

	public void setCommentedUserNick(final String commentedUserNick) {
		this.commentedUserNick = commentedUserNick;
		if (StringUtil.isNotBlank(commentedUserNick)) {
			add("commentedUserNick", commentedUserNick);
		}
	}

	/**
	 * Blank content is dropped the same way, so an empty comment yields a request with no content
	 * parameter.
	 */
	public void setContent(final String content) {
		this.content = content;
		if (StringUtil.isNotBlank(content)) {
			add("content", content);
		}
	}

	public void setPostId(final String postId) {
		this.postId = postId;
		if (StringUtil.isNotBlank(postId)) {
			add("postId", postId);
		}
	}

	public void setTopicId(final String topicId) {
		this.topicId = topicId;
		if (StringUtil.isNotBlank(topicId)) {
			add("topicId", topicId);
		}
	}

	public void setUserId(final String userId) {
		this.userId = userId;
		if (StringUtil.isNotBlank(userId)) {
			add("userId", userId);
		}
	}

	
}
