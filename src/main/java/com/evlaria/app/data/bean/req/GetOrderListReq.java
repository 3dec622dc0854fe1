/*
 * Builds a paged request for a user's orders. Both values are kept for their getters and passed to
 * add, with the page as decimal text.
 */
package com.evlaria.app.data.bean.req;

/**
 * One page of a user's orders.
 */
public class GetOrderListReq extends BaseXQReq {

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

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
		add("userId", userId);
	}
}
