/*
 * Collects what one share needs: title, description, images, target URL, source, share type and an
 * optional ShareProduct. Most fields have setters, so a caller fills the message step by step.
 * imgPath, notifiyUrl and shareImage are read-only here. The Bitmap is transient, so it comes back
 * null after the object is serialized and read again.
 */
package com.evlaria.app.data.bean.base;

import android.graphics.Bitmap;
import com.torbeno.android.sdk.base.bean.BaseBean;
import com.evlaria.app.data.enums.EShareType;

/**
 * What a share sends: title, text, picture, target and the product.
 */
public class ShareMessage extends BaseBean {

	private static final long serialVersionUID = 1L;

	/** Held in memory only, never sent or serialized. */
	private transient Bitmap bitmap;
	private String description;
	private String imgPath;
	private String imgUrl;
	private String notifiyUrl;
	/**
	 * A nested ShareProduct, which has its own transient Bitmap; setProduct stores the given
	 * reference, not a copy.
	 */
	private ShareProduct product;
	private String shareFrom;
	private String shareImage;
	/**
	 * Null until setShareType is called or the field is filled from a reply.
	 */
	private EShareType shareType;
	private String targetUrl;
	private String title;
	private String showTitle;

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getImgPath() {
		return imgPath;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getNotifiyUrl() {
		return notifiyUrl;
	}

	public ShareProduct getProduct() {
		return product;
	}

	public void setProduct(ShareProduct product) {
		this.product = product;
	}

	public String getShareFrom() {
		return shareFrom;
	}

	public void setShareFrom(String shareFrom) {
		this.shareFrom = shareFrom;
	}

	public String getShareImage() {
		return shareImage;
	}

	public EShareType getShareType() {
		return shareType;
	}

	public void setShareType(EShareType shareType) {
		this.shareType = shareType;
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

	public void setShowTitle(String showTitle) {
		this.showTitle = showTitle;
	}
}
