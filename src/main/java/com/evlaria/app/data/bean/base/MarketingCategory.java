/*
 * Holds one marketing block: its name, title, image, a web page url, and its products as
 * MarketingCategoryProduct entries.
 */
package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

import java.util.List;

/**
 * A marketing block of the category page with its products.
 */
public class MarketingCategory extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String h5Url;
	private String image;
	/**
	 * Products of the block; null when none were filled, and returned by the getter as is.
	 */
	private List<MarketingCategoryProduct> items;
	private String name;
	private String title;

	public String getH5Url() {
		return h5Url;
	}

	public String getImage() {
		return image;
	}

	public List<MarketingCategoryProduct> getItems() {
		return items;
	}

	public String getName() {
		return name;
	}

	public String getTitle() {
		return title;
	}
}
