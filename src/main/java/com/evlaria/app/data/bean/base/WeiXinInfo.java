/*
 * Holds the fields of a detail page entry (id, owner id, image, description and QR code) as
 * strings, and implements Serializable so instances can be written out and read back.
 */
package com.evlaria.app.data.bean.base;

import java.io.Serializable;

/**
 * 微信详情页
 */
public class WeiXinInfo implements Serializable {
	/**
	 * Pinned at 1 so serialized instances stay readable while the field set stays compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String userId;
	private String img;
	private String desc;
	private String qrcode;

	public String getDesc() {
		return desc;
	}

	public String getId() {
		return id;
	}

	public String getImg() {
		return img;
	}

	public String getQrcode() {
		return qrcode;
	}

	public String getUserId() {
		return userId;
	}

	public void setDesc(final String desc) {
		this.desc = desc;
	}

	public void setId(final String id) {
		this.id = id;
	}

	public void setImg(final String img) {
		this.img = img;
	}

	public void setQrcode(final String qrcode) {
		this.qrcode = qrcode;
	}

	public void setUserId(final String userId) {
		this.userId = userId;
	}

}
