/*
 * Builds the request for one post and its first comments. The post id, the page and the page size
 * are each stored and passed to add, with the ints as decimal text, e.g. size 10 as "10".
 */
package com.evlaria.app.data.bean.req;

/**
 * A post with its first comments.
 */
public class GetTopicItemDetailReq extends BaseXQReq {

	private static final long serialVersionUID = 1L;

	private int page;
	private String postId;
	private int size;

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
}
