/*
 * Builds a paged hot-topic request with an optional keyword. The keyword goes to add only if
 * setKeyword is called, so leaving it unset sends no keyword entry.
 */
package com.evlaria.app.data.bean.req;

/**
 * One page of hot topics, optionally by keyword.
 */
public class GetHotTopicsReq extends BaseXQReq {

	private static final long serialVersionUID = 1L;

	private String keyword;
	private int page;

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
		add("keyword", keyword);
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
		add("page", String.valueOf(page));
	}
}
