package com.evlaria.app.data.bean.base;

/**
 * Share content a web page hands to WebActivity through its ShareObj bridge, as JSON with these
 * field names.
 */
public class ShareMsg {

	private String title;

	private String content;

	private String imgUrl;

	private String targetUrl;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}
}
