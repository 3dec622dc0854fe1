package com.evlaria.app.data.bean.req;

/**
 * Tells the server the user signs out.
 */
public class ExitReq extends BaseXQReq {

	private static final long serialVersionUID = 1L;

	private String userId;

	public void setUserId(String userId) {
		this.userId = userId;
		add("userId", userId);
	}
}
