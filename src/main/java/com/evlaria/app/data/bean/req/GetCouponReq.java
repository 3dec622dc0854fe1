/*
 * Builds a paged request for the user's coupons. Page, size and the valid filter are each added
 * only when their setter runs.
 */
package com.evlaria.app.data.bean.req;

/**
 * One page of the user's coupons, valid or not.
 */
public class GetCouponReq extends BaseXQReq {

	private static final long serialVersionUID = 1L;

	private int page;
	private int size;
	private boolean valid;

	public void setPage(int page) {
		this.page = page;
		add("page", String.valueOf(page));
	}

	public void setSize(int size) {
		this.size = size;
		add("size", String.valueOf(size));
	}

	public void setValid(boolean valid) {
		this.valid = valid;
		// String.valueOf gives "true" or "false" for this boolean.
		add("valid", String.valueOf(valid));
	}
}
