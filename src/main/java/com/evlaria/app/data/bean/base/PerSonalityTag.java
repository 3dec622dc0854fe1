package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

/**
 * A personality tag the user may pick.
 */
public class PerSonalityTag extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String tagName;

	public String getTagName() {
		return tagName;
	}
}
