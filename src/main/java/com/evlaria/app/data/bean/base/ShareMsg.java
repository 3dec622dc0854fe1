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

	public String getContent() {
		return content;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getTargetUrl() {
		return targetUrl;
	}
}
