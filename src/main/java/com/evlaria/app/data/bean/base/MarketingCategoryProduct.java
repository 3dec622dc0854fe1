/*
 * Holds one product of a marketing block: its id, brand, image, keyword and two prices.
 */
package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

/**
 * A product of a marketing block.
 */
public class MarketingCategoryProduct extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String brandName;
	private String id;
	private String image;
	private String keyword;
	/**
	 * Both prices are strings, so comparing the original price with the current one needs parsing
	 * first.
	 */
	private String originalPrice;
	private String price;

	public String getBrandName() {
		return brandName;
	}

	public String getId() {
		return id;
	}

	public String getImage() {
		return image;
	}

	public String getKeyword() {
		return keyword;
	}

	public String getOriginalPrice() {
		return originalPrice;
	}

	public String getPrice() {
		return price;
	}
}
