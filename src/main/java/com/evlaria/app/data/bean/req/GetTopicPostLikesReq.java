/*
 * Builds a paged request for the users who liked a post. Page, postId, size and total each go to
 * add when their setter runs, with the ints as decimal text. Only page and postId can be read
 * back; size and total have no getters.
 */
package com.evlaria.app.data.bean.req;

/**
 * One page of the users who liked a post.
 */
public class GetTopicPostLikesReq extends BaseXQReq {

	private static final long serialVersionUID = 1L;

	private int page;
	private String postId;
	private int size;
	private int total;

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
		add("page", String.valueOf(page));
	}

	public String getPostId() {
		return postId;
	}

	public void setPostId(String postId) {
		this.postId = postId;
		add("postId", postId);
	}

	public void setSize(int size) {
		this.size = size;
		add("size", String.valueOf(size));
	}

	public void setTotal(int total) {
		this.total = total;
		add("total", String.valueOf(total));
	}
}
