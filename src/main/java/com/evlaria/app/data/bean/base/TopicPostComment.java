/*
 * Holds one comment on a post: its id, text, time, author id, nick and avatar, and three
 * commented* fields for the comment and user it points at. Every field has a plain getter and
 * setter. The avatar path can be written under two setter names, setAvatarPath and setAvaPath, and
 * both write the same field.
 */
package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

/**
 * A comment on a post.
 */
public class TopicPostComment extends BaseBean {

	private static final long serialVersionUID = 1L;

	/**
	 * Written by both setAvatarPath and setAvaPath, so the setter called last decides the value.
	 */
	private String avatarPath;
	private String commentId;
	private String commentedId;
	private String commentedUserId;
	private String commentedUserNick;
	private String content;
	private String nickName;
	private long time;
	private String userId;

	public String getAvatarPath() {
		return avatarPath;
	}

	public void setAvatarPath(String avatarPath) {
		this.avatarPath = avatarPath;
	}

	public String getCommentId() {
		return commentId;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public String getCommentedId() {
		return commentedId;
	}

	public void setCommentedId(String commentedId) {
		this.commentedId = commentedId;
	}

	public String getCommentedUserId() {
		return commentedUserId;
	}

	public void setCommentedUserId(String commentedUserId) {
		this.commentedUserId = commentedUserId;
	}

	public String getCommentedUserNick() {
		return commentedUserNick;
	}

	public void setCommentedUserNick(String commentedUserNick) {
		this.commentedUserNick = commentedUserNick;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * Sets the avatar path, under the name the item detail screen uses.
	 */
	public void setAvaPath(String avaPath) {
		// Writes avatarPath, the same field as setAvatarPath. No separate avaPath field exists,
		// and getAvatarPath returns what this sets.
		this.avatarPath = avaPath;
	}
}
