package com.evlaria.app.data.bean.req;

import com.torbeno.android.sdk.base.bean.BaseBean;

/**
 * A chat member named in a chat signature request.
 */
public class LcUser extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String userId;

	public LcUser(String userId) {
		this.userId = userId;
	}
}
