/*
 * Paged request bean with page, size, type and user id; the two paging setters guard their input.
 */
package com.evlaria.app.data.bean.req;

public class ShopInfoReq extends BaseXQReq {

	private int page;

	private int size;

	private int type;

	private String userId;

	public int getPage() {
		return page;
	}

	public int getSize() {
		return size;
	}

	public int getType() {
		return type;
	}

	public String getUserId() {
		return userId;
	}

	public void setPage(int page) {
		// A negative page is ignored: the old value stays and add is not called. 0 is accepted.
		if (page >= 0) {
			this.page = page;
			add("page", page + "");
		}
	}

	public void setSize(int size) {
		// Size must be above 0; otherwise nothing changes.
		if (size > 0) {
			this.size = size;
			add("size", size + "");
		}
	}

	/**
	 * The type is kept only in the field and is never passed to add.
	 */
	public void setType(int type) {
		this.type = type;
	}

	public void setUserId(String userId) {
		this.userId = userId;
		add("userId", userId);
	}

}
