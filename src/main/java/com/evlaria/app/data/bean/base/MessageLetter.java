package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

/**
 * A private letter thread, shown by its top message.
 */
public class MessageLetter extends BaseBean {

	private static final long serialVersionUID = 1L;

	private TopMessage topMessage;

	public TopMessage getTopMessage() {
		return topMessage;
	}
}
