/*
 * Builds a paged request for what one user shared, carrying two user ids: myId and userId. Each
 * setter keeps its value and passes it to add under the field's name, with the ints as decimal
 * text. A field whose setter is never called is not added.
 */
package com.evlaria.app.data.bean.req;

/**
 * One page of what a user shared.
 */
public class MyShareReq extends BaseXQReq {

	private static final long serialVersionUID = 1L;

	private String myId;
	private int page;
	private String userId;
	private int size;

	public String getMyId() {
		return myId;
	}

	public void setMyId(String myId) {
		this.myId = myId;
		add("myId", myId);
	}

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

	public void setSize(int size) {
		this.size = size;
		add("size", String.valueOf(size));
	}
}
