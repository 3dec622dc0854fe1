package com.evlaria.app.data.bean.req;

/**
 * One page of all order messages.
 */
public class AllLeaveReq extends BaseXQReq {

	private static final long serialVersionUID = 1L;

	private int page;

	public int getPage() {
		return page;
	}
}
