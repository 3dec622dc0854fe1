/*
 * Holds one sku about to be ordered: its ids, name, image, price, sku text, and two separate
 * counts.
 */
package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

/**
 * One sku of a product about to be ordered.
 */
public class OrderProductDetail extends BaseBean {

	private static final long serialVersionUID = 1L;

	/**
	 * amount has a setter while quantity has none. setAmount never changes quantity, so the two
	 * values can differ.
	 */
	private int amount;
	private String id;
	private String imgUrl;
	private String name;
	/**
	 * The price is a string and is returned exactly as filled, with no parsing or rounding.
	 */
	private String price;
	private int quantity;
	private String skuId;
	private String skuStr;

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public String getId() {
		return id;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}

	public int getQuantity() {
		return quantity;
	}

	public String getSkuId() {
		return skuId;
	}

	public String getSkuStr() {
		return skuStr;
	}
}
