/*
 * Holds the weixin login token fields under their underscore names, each exposed by a matching
 * getter.
 */
package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

/**
 * The weixin login token.
 */
public class WeiXinToken extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String access_token;
	/**
	 * A String, not a number, so using it as a duration first needs a parse, e.g.
	 * Integer.parseInt(getExpires_in()).
	 */
	private String expires_in;
	private String openid;
	private String refresh_token;

	public String getAccess_token() {
		return access_token;
	}

	public String getExpires_in() {
		return expires_in;
	}

	public String getOpenid() {
		return openid;
	}

	public String getRefresh_token() {
		return refresh_token;
	}
}
