/*
 * Holds the buyer's and the seller's messages on one order item, together with the item's order
 * id, product id, title and image.
 */
package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

/**
 * The buyer's and the seller's messages on an order item.
 */
public class LeaveMsg extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String buyerContent;
	private String imgUrl;
	/**
	 * The message time is a long, unlike every other field here, which is a string. It can be
	 * compared directly and reads 0 when absent.
	 */
	private long msgTime;
	private String orderId;
	private String productId;
	private String sellerContent;
	private String title;

	public String getBuyerContent() {
		return buyerContent;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getProductId() {
		return productId;
	}

	public String getSellerContent() {
		return sellerContent;
	}

	public String getTitle() {
		return title;
	}
}
