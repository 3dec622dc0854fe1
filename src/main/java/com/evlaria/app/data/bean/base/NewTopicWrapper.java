/*
 * Carries a single string, the topic id, with a getter and no setter.
 */
package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

/**
 * A topic just started.
 */
public class NewTopicWrapper extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String topicId;

	public String getTopicId() {
		return topicId;
	}
}
