package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

/**
 * The activity a new post takes part in.
 */
public class PostActivity extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String desc;
	private String url;

	public String getDesc() {
		return desc;
	}

	public String getUrl() {
		return url;
	}
}
