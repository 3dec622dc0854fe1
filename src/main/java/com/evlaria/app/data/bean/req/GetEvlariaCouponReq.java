package com.evlaria.app.data.bean.req;

/**
 * Exchanges a coupon code (secure call).
 */
public class GetEvlariaCouponReq extends BaseSecurityReq {

	private static final long serialVersionUID = 1L;

	private String code;

	public void setCode(String code) {
		this.code = code;
		put("code", code);
	}
}
