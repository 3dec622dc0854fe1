/*
 * Holds only the consignee's name and phone for an order, both strings with getters and no
 * setters.
 */
package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

/**
 * Who receives an order.
 */
public class OrderAddress extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String consignee;
	private String phone;

	public String getConsignee() {
		return consignee;
	}

	public String getPhone() {
		return phone;
	}
}
