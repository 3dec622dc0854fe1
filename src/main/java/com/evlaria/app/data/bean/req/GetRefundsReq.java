package com.evlaria.app.data.bean.req;

public class GetRefundsReq extends BaseXQReq {

	private String page;
	private String userId;
	/**
	 * @return the page
	 */
	public String getPage() {
		return page;
	}
	/**
	 * @return the userId
	 */
	public String getUserId() {
		return userId;
	}
	/**
	 * @param page the page to set
	 */
	public void setPage(String page) {
		this.page = page;
		// page is a String and is passed on unchanged, with no check that it is a number.
		add("page",page);
	}
	/**
	 * @param userId the userId to set
	 */
	public void setUserId(String userId) {
		this.userId = userId;
		add("userId",userId);
	}
	
}
