package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

/**
 * A product comment as the reply to adding one gives it.
 */
public class BaseComment extends BaseBean {

	private static final long serialVersionUID = 1L;

	private int id;

	public int getId() {
		return id;
	}
}
