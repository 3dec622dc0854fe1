/*
 * Builds a paged notice request. Page and size go to add as decimal text when set, e.g. page 1 as
 * "1".
 */
package com.evlaria.app.data.bean.req;

/**
 * One page of notices.
 */
public class NoticeReq extends BaseXQReq {

	private static final long serialVersionUID = 1L;

	private int page;
	private int size;

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
		add("page", String.valueOf(page));
	}

	public void setSize(int size) {
		this.size = size;
		add("size", String.valueOf(size));
	}
}
