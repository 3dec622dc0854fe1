package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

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
