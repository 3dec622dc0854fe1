package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

/**
 * A newer app version: where to get it and whether it is a must.
 */
public class UpdateInfo extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String md5;
	private String msg;
	private String url;
	private boolean forceUpdate;

	public String getMd5() {
		return md5;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getUrl() {
		return url;
	}

	public boolean isForceUpdate() {
		return forceUpdate;
	}
}
