/*
 * Builds a paged request for the topics a given user follows. Page and userId reach add only
 * through their setters.
 */
package com.evlaria.app.data.bean.req;

/**
 * One page of the topics a user follows.
 */
public class GetMyTopicsReq extends BaseXQReq {

	private static final long serialVersionUID = 1L;

	private int page;
	private String userId;

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
		add("page", String.valueOf(page));
	}

	public void setUserId(String userId) {
		this.userId = userId;
		add("userId", userId);
	}
}
