/*
 * Holds a page number and a user id, sent under the short keys shown.
 */
package com.evlaria.app.data.bean.req;

public class FriendTrendReq extends BaseXQReq {

	private static final long serialVersionUID = 1L;

	private int page;
	private String userId;

	public int getPage() {
		return page;
	}

	public String getUserId() {
		return userId;
	}

	public void setPage(int page) {
		this.page = page;
		// The page becomes decimal text, so 3 is sent as "3".
		add("p",	String.valueOf(page));
	}

	public void setUserId(String userId) {
		this.userId = userId;
		add("userid", userId);
	}
}
