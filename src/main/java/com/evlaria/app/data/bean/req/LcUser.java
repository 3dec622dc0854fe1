package com.evlaria.app.data.bean.req;

import com.torbeno.android.sdk.base.bean.BaseBean;

public class LcUser extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String userId;

	public LcUser(String userId) {
		this.userId = userId;
	}
}
