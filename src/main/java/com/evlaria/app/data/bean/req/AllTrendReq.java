/*
 * Builds a paged trend feed request from a page number and a user id.
 */
package com.evlaria.app.data.bean.req;

/**
 *  趋势 我关注的人  首页
 * 
 */
public class AllTrendReq extends BaseXQReq {
	private int page;
	private String userId;
	private static final long serialVersionUID = 1L;
	public int getPage() {
		return page;
	}
	public String getUserId() {
		return userId;
	}
	public void setPage(int page) {
		this.page = page;
		// Sent under the short name "p", not "page".
		add("p", String.valueOf(page));
	}
	public void setUserId(String userId) {
		this.userId = userId;
		// Sent as lowercase "userid", unlike the "userId" used by other requests here.
		add("userid", userId);
	}
	
	
}
