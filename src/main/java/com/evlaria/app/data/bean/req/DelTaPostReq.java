package com.evlaria.app.data.bean.req;

/**
 * Deletes one of the user's posts.
 */
public class DelTaPostReq extends BaseXQReq {

	private static final long serialVersionUID = 1L;

	private String postId;

	public void setPostId(String postId) {
		this.postId = postId;
		add("postId", postId);
	}
}
