/*
 * Describes one sku line of an order on the seller side: amount, prices, product id, name and
 * images, sku text, status and a target URL. Every field is a read-only string, amount and prices
 * included, so callers must parse them before any arithmetic.
 */
package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

/**
 * One sku of an order the seller got.
 */
public class SellerOrderItem extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String amount;
	private String marketPrice;
	private String price;
	private String productId;
	private String productImgUrl;
	private String productName;
	private String skuImg;
	private String skuStr;
	/**
	 * status and statusStr are separate plain strings; nothing here keeps one in step with the
	 * other.
	 */
	private String status;
	private String statusStr;
	private String targetUrl;

	public String getAmount() {
		return amount;
	}

	public String getMarketPrice() {
		return marketPrice;
	}

	public String getPrice() {
		return price;
	}

	public String getProductId() {
		return productId;
	}

	public String getProductImgUrl() {
		return productImgUrl;
	}

	public String getProductName() {
		return productName;
	}

	public String getSkuImg() {
		return skuImg;
	}

	public String getSkuStr() {
		return skuStr;
	}

	public String getStatus() {
		return status;
	}

	public String getStatusStr() {
		return statusStr;
	}

	public String getTargetUrl() {
		return targetUrl;
	}
}
