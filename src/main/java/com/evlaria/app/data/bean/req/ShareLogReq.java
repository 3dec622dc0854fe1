/*
 * Request holding a user id and post id; each setter stores its value and also passes it to the
 * inherited add, keyed by field name.
 */
package com.evlaria.app.data.bean.req;

@SuppressWarnings("serial")
public class ShareLogReq extends BaseXQReq {

	private static final long serialVersionUID = 1L;
	private String userId;
	private String postId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
		super.add("userId", userId);
	}

	public String getPostId() {
		return postId;
	}

	public void setPostId(String postId) {
		this.postId = postId;
		super.add("postId", postId);
	}

}
