/*
 * Collects a coupon's id, code, activity code and external coupon id through setters only. The
 * class has no getters, so no code shown here reads them back.
 */
package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

/**
 * A coupon chosen for an order.
 */
public class Coupon extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String extCouponId;
	private String activityCode;
	private String couponCode;
	private String id;

	public void setExtCouponId(String extCouponId) {
		this.extCouponId = extCouponId;
	}

	public void setActivityCode(String activityCode) {
		this.activityCode = activityCode;
	}

	public void setCouponCode(String couponCode) {
		this.couponCode = couponCode;
	}

	public void setId(String id) {
		this.id = id;
	}
}
