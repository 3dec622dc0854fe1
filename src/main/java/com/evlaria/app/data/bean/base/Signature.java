package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

/**
 * The chat signature; alter is a notice to show.
 */
public class Signature extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String alter;

	public String getAlter() {
		return alter;
	}
}
