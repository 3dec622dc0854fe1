/*
 * Pairs a sku id with a quantity for an order request; both fields have setters, and qty is 0
 * until set.
 */
package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

/**
 * A sku and its quantity, sent when ordering.
 */
public class ProductSkuInfo extends BaseBean {

	private static final long serialVersionUID = 1L;

	private int qty;
	private String skuId;

	public int getQty() {
		return qty;
	}

	public void setQty(int qty) {
		this.qty = qty;
	}

	public String getSkuId() {
		return skuId;
	}

	public void setSkuId(String skuId) {
		this.skuId = skuId;
	}
}
