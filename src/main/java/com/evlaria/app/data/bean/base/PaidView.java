/*
 * Carries an image URL and a page URL, both read-only strings that stay null unless filled from
 * outside the class.
 */
package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

/**
 * The picture and page shown after paying.
 */
public class PaidView extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String imgURL;
	private String pageURL;

	public String getImgURL() {
		return imgURL;
	}

	public String getPageURL() {
		return pageURL;
	}
}
