/*
 * Carries the four product facts a chat link card shows, all as strings with getters and setters,
 * so a caller can build one field by field.
 */
package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

/**
 * The product a chat is about, shown as a link card in the chat.
 */
public class ChatProductLink extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String productImgUrl;
	private String productTitle;
	private String productId;
	/**
	 * The price is text, not a number. Whatever string is set comes back unchanged, so any
	 * formatting is up to the caller.
	 */
	private String productPrice;

	public String getProductImgUrl() {
		return productImgUrl;
	}

	public void setProductImgUrl(String productImgUrl) {
		this.productImgUrl = productImgUrl;
	}

	public String getProductTitle() {
		return productTitle;
	}

	public void setProductTitle(String productTitle) {
		this.productTitle = productTitle;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductPrice() {
		return productPrice;
	}

	public void setProductPrice(String productPrice) {
		this.productPrice = productPrice;
	}
}
