package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

/**
 * One piece of a product's picture and text detail: a picture or a text.
 */
public class ProductImgInfo extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String content;
	private boolean img;

	public String getContent() {
		return content;
	}

	public boolean isImg() {
		return img;
	}
}
