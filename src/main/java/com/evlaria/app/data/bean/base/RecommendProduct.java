/*
 * Holds an int id and an image address for a recommended product, both read-only; the id defaults
 * to 0.
 */
package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

/**
 * A product recommended beside another.
 */
public class RecommendProduct extends BaseBean {

	private static final long serialVersionUID = 1L;

	private int id;
	private String imageUrl;

	public int getId() {
		return id;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
