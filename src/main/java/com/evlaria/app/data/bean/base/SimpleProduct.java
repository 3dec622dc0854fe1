/*
 * Holds a product id and an image address, both read-only strings that stay null unless filled.
 */
package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

/**
 * A product shown by its picture.
 */
public class SimpleProduct extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String id;
	private String image;

	public String getId() {
		return id;
	}

	public String getImage() {
		return image;
	}
}
