package com.evlaria.app.data.bean.req;

public class GetPostReq extends BaseXQReq {

	private static final long serialVersionUID = 1L;

	private String postId;

	/**
	 * @return the postId
	 */
	public String getPostId() {
		return postId;
	}

	/**
	 * @param postId
	 *            the postId to set
	 */
	public void setPostId(String postId) {
		this.postId = postId;
		// postId is added without a blank check, under a key equal to the field name.
		add("postId", postId);
	}

}
