package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

/**
 * One block of a designer page: text (1), picture (2) or video (3).
 */
public class SimpleDesignerDetailItem extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String backgroundImage;
	private String content;
	private int type;

	public String getBackgroundImage() {
		return backgroundImage;
	}

	public String getContent() {
		return content;
	}

	public int getType() {
		return type;
	}
}
