/*
 * Holds a page, a target id and a user id, and each setter stores its field and passes the value
 * to add.
 */
package com.evlaria.app.data.bean.req;

public class GetLettersReq extends BaseXQReq {

	private static final long serialVersionUID = 1L;

	private int page;
	private String targetId;
	private String userId;

	public int getPage() {
		return page;
	}

	public String getTargetId() {
		return targetId;
	}

	public String getUserId() {
		return userId;
	}

	public void setPage(int page) {
		this.page = page;
		// The page is sent as decimal text under the key p, so 2 becomes "2".
		add("p",	String.valueOf(page));
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
		add("targetId", targetId);
	}

	public void setUserId(String userId) {
		this.userId = userId;
		add("userId", userId);
	}
}
