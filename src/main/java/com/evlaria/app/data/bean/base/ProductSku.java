/*
 * Describes one sku of a product: stock amount, id, price, two image addresses and six spec
 * strings, all read-only.
 */
package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

/**
 * A sku of a product: specs, price and amount in stock.
 */
public class ProductSku extends BaseBean {

	private static final long serialVersionUID = 1L;

	/**
	 * Stock count as an int, 0 when not filled.
	 */
	private int amount;
	private String id;
	/**
	 * A double price here, while Sku keeps its price as text.
	 */
	private double price;
	private String skuImgUrl;
	private String skuUrl;
	private String spec;
	/**
	 * spec1 to spec5 sit beside the single spec string; unfilled ones stay null.
	 */
	private String spec1;
	private String spec2;
	private String spec3;
	private String spec4;
	private String spec5;

	public int getAmount() {
		return amount;
	}

	public String getId() {
		return id;
	}

	public double getPrice() {
		return price;
	}

	public String getSkuImgUrl() {
		return skuImgUrl;
	}

	public String getSkuUrl() {
		return skuUrl;
	}

	public String getSpec() {
		return spec;
	}

	public String getSpec1() {
		return spec1;
	}

	public String getSpec2() {
		return spec2;
	}

	public String getSpec3() {
		return spec3;
	}

	public String getSpec4() {
		return spec4;
	}

	public String getSpec5() {
		return spec5;
	}
}
