package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

/**
 * One way to reach the shop service (phone, mail, ...).
 */
public class ContactXqItem extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String key;
	private String value;
	private String way;

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

	public String getWay() {
		return way;
	}
}
