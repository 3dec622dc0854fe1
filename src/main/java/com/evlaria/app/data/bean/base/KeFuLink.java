/*
 * Holds a link's display text and its target url.
 */
package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

/**
 * A link the service chat offers.
 */
public class KeFuLink extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String linkContent;
	private String linkUrl;

	/**
	 * The only constructor, so every instance gets both values at creation; no method in the class
	 * changes them later.
	 */
	public KeFuLink(String linkContent, String linkUrl) {
		this.linkContent = linkContent;
		this.linkUrl = linkUrl;
	}

	public String getLinkContent() {
		return linkContent;
	}

	public String getLinkUrl() {
		return linkUrl;
	}
}
