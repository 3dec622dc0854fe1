/*
 * Holds one piece of post content: an int type, text content, an image URL and a front cover, all
 * supplied together at construction and changeable later through the setters.
 */
package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

public class PostItem extends BaseBean {

	private static final long serialVersionUID = 1L;
	
	private int type;
	private String content;
	private String imgUrl;
	private String frontCover;

	/**
	 * The only constructor takes all four values, so no instance exists without them; any of the
	 * three strings may be null, since none is checked.
	 */
	public PostItem(int type, String content, String imgUrl, String frontCover) {
		this.type = type;
		this.content = content;
		this.imgUrl = imgUrl;
		this.frontCover = frontCover;
	}

	public String getContent() {
		return content;
	}

	public String getFrontCover() {
		return frontCover;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public int getType() {
		return type;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setFrontCover(String frontCover) {
		this.frontCover = frontCover;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setType(int type) {
		this.type = type;
	}
}
