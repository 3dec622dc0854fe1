package com.evlaria.app.data.bean.base;

/**
 * A shop as a product names it.
 */
public class ShopVO extends ShopInfo {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
