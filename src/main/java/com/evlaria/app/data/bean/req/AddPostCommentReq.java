/*
 * Builds a comment request for a post, extending BaseXQReq so the timestamp, key and version
 * parameters are already added when construction finishes. Each setter stores its value and adds
 * it under the same name, with no blank check.
 */
package com.evlaria.app.data.bean.req;

/**
 * 图片评论
 */
public class AddPostCommentReq extends BaseXQReq {
	private static final long serialVersionUID = 1L;

	private String postId;
	private String comment;

	private String myId;
	/**
	 * Kept as a String here, whereas AddProductCommentReq uses an int towardId and adds it only
	 * when positive.
	 */
	private String towardId;

	private String commentedUserId;
	private String commentedUserNick;

	public String getComment() {
		return comment;
	}

	public String getCommentedUserId() {
		return commentedUserId;
	}

	public String getCommentedUserNick() {
		return commentedUserNick;
	}

	public String getMyId() {
		return myId;
	}

	public String getPostId() {
		return postId;
	}

	public String getTowardId() {
		return towardId;
	}

	public void setComment(final String comment) {
		this.comment = comment;
		add("comment", comment);
	}

	public void setCommentedUserId(final String commentedUserId) {
		this.commentedUserId = commentedUserId;
		// The commented user id is added whenever this setter runs, even when null or empty.
		add("commentedUserId", commentedUserId);
	}

	public void setCommentedUserNick(final String commentedUserNick) {
		this.commentedUserNick = commentedUserNick;
		add("commentedUserNick", commentedUserNick);
	}

	public void setMyId(final String myId) {
		this.myId = myId;
		add("myId", myId);
	}

	public void setPostId(final String postId) {
		this.postId = postId;
		add("postId", postId);
	}

	public void setTowardId(final String towardId) {
		this.towardId = towardId;
		add("towardId", towardId);
	}

	
}
