package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

/**
 * One level of an address zone path.
 */
public class Zone extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String name;

	public String getName() {
		return name;
	}
}
