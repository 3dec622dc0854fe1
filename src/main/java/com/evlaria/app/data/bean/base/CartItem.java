/*
 * Holds one cart line: the amount, the product and sku objects with their separate ids, and a
 * selection flag that has a setter.
 */
package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

/**
 * One sku in the shopping cart with its amount, product and sku data.
 */
public class CartItem extends BaseBean {

	private static final long serialVersionUID = 1L;

	/**
	 * The amount is kept as a string, so callers parse it before doing arithmetic and turn it back
	 * into text before calling setAmount.
	 */
	private String amount;
	private String id;
	private Product product;
	private String productId;
	private Sku sku;
	private String skuId;
	private boolean select;

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getId() {
		return id;
	}

	public Product getProduct() {
		return product;
	}

	public String getProductId() {
		return productId;
	}

	public Sku getSku() {
		return sku;
	}

	public String getSkuId() {
		return skuId;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
