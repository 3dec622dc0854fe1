/*
 * Describes the product shown in a share: price, target URL, title, brand story, image address and
 * product id, all strings. A transient Bitmap can be attached in memory. It is not kept when the
 * object is serialized.
 */
package com.evlaria.app.data.bean.base;

import android.graphics.Bitmap;
import com.torbeno.android.sdk.base.bean.BaseBean;

/**
 * The product a share shows.
 */
public class ShareProduct extends BaseBean {

	private static final long serialVersionUID = 1L;

	/** Held in memory only, never sent or serialized. */
	private transient Bitmap bitmap;
	/**
	 * Price is a string, not a number, and has no setter here.
	 */
	private String price;
	private String targetUrl;
	private String title;
	private String brandStroy;
	private String imgUrl;
	/**
	 * The product id is text here, while ProductBase holds it as an int.
	 */
	private String productId;

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public String getPrice() {
		return price;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setBrandStroy(String brandStroy) {
		this.brandStroy = brandStroy;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}
}
