/*
 * Pairs a product id with its image for a designer card; both are strings read through getters
 * only.
 */
package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

/**
 * A product shown on a designer card.
 */
public class DesignerProductVO extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String image;
	private String productId;

	public String getImage() {
		return image;
	}

	public String getProductId() {
		return productId;
	}
}
