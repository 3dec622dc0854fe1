package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

/**
 * One piece of a post: a picture or a text.
 */
public class TaShuoPicItem extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String content;
	private String type;

	public String getContent() {
		return content;
	}

	public String getType() {
		return type;
	}
}
