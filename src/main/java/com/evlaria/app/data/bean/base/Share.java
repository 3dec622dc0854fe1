/*
 * Mutable holder for the content of a share: the link to share, a short text, a small image
 * reference and a title. Each is a String with a plain getter and setter and no validation or
 * defaults.
 */
package com.evlaria.app.data.bean.base;

public class Share {

	private String shareUrl;

	private String shortContent;

	private String smallImg;

	private String title;

	public Share() {
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public String getShortContent() {
		return shortContent;
	}

	public String getSmallImg() {
		return smallImg;
	}

	public String getTitle() {
		return title;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public void setShortContent(String shortContent) {
		this.shortContent = shortContent;
	}

	public void setSmallImg(String smallImg) {
		this.smallImg = smallImg;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
