/*
 * Holds the user's invite code with the title, text, image and link used when sharing it. All five
 * are strings set from outside this class, which has getters only.
 */
package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

/**
 * The user's invite code and what sharing it shows.
 */
public class InviteCodeData extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String code;
	private String content;
	private String imgUrl;
	private String title;
	private String url;

	public String getCode() {
		return code;
	}

	public String getContent() {
		return content;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}
}
