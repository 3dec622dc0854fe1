package com.evlaria.app.data.bean.req;

import com.torbeno.android.sdk.base.bean.BaseRequest;

/**
 * Extends the SDK BaseRequest directly rather than BaseXQReq.
 */
public class GetOrdersByStatusReq extends BaseRequest {

	private static final long serialVersionUID = 1L;

	private String keywords;
	private String orderStatus;
	private String page;

	/**
	 * @return the keywords
	 */
	public String getKeywords() {
		return keywords;
	}

	/**
	 * @return the orderStatus
	 */
	public String getOrderStatus() {
		return orderStatus;
	}

	/**
	 * @return the page
	 */
	public String getPage() {
		return page;
	}

	/**
	 * @param keywords
	 *            the keywords to set
	 */
	public void setKeywords(String keywords) {
		this.keywords = keywords;
		 add("keywords", keywords);
	}

	/**
	 * @param orderStatus
	 *            the orderStatus to set
	 */
	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
		// orderStatus is sent under the key status. page is a String passed through unchanged.
		add("status", orderStatus);
	}

	/**
	 * @param page
	 *            the page to set
	 */
	public void setPage(String page) {
		this.page = page;
		add("page", page);
	}
}
