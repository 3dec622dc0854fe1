package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

/**
 * One picture of a magazine with its text.
 */
public class MagezineImage extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String image;
	private String text;

	public String getImage() {
		return image;
	}

	public String getText() {
		return text;
	}
}
