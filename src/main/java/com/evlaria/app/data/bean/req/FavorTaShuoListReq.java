package com.evlaria.app.data.bean.req;

public class FavorTaShuoListReq extends BaseXQReq {

	private static final long serialVersionUID = 1L;

	 private int page;

	 private String postId;

	 private int size;

	/**
	 * @return the page
	 */
	public int getPage() {
		return page;
	}

	/**
	 * @return the postId
	 */
	public String getPostId() {
		return postId;
	}

	/**
	 * @return the size
	 */
	public int getSize() {
		return size;
	}

	/**
	 * @param page
	 *            the page to set
	 */
	public void setPage(int page) {
		this.page = page;
		// page and size become decimal text by concatenation, so setPage(2) adds page=2. Zero and
		// negative values are sent too.
		add("page", page + "");
	}

	/**
	 * @param postId
	 *            the postId to set
	 */
	public void setPostId(String postId) {
		this.postId = postId;
		add("postId", postId);
	}

	/**
	 * @param size
	 *            the size to set
	 */
	public void setSize(int size) {
		this.size = size;
		add("size", size + "");
	}
}
