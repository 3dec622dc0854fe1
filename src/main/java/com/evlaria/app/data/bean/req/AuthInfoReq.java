/*
 * Builds an authorization request from an auth code, a numeric type and two push ids; each setter
 * stores the field and adds it under the same name.
 */
package com.evlaria.app.data.bean.req;

public class AuthInfoReq  extends BaseXQReq{

	private static final long serialVersionUID = 1L;
	private String authCode;
	private int type;
	private String baiduUserId;
	private String baiduChannelId;

	public String getAuthCode() {
		return authCode;
	}

	public String getBaiduChannelId() {
		return baiduChannelId;
	}

	public String getBaiduUserId() {
		return baiduUserId;
	}

	public int getType() {
		return type;
	}

	public void setAuthCode(final String authCode) {
		this.authCode = authCode;
		// Added as given, even when null or empty.
		add("authCode", authCode);
	}

	public void setBaiduChannelId(final String baiduChannelId) {
		this.baiduChannelId = baiduChannelId;
		add("baiduChannelId", baiduChannelId);
	}

	public void setBaiduUserId(final String baiduUserId) {
		this.baiduUserId = baiduUserId;
		add("baiduUserId", baiduUserId);
	}

	public void setType(final int type) {
		this.type = type;
		// The int is sent as decimal text, e.g. 2 becomes "2"; the default 0 is sent only if
		// setType is called.
		add("type", String.valueOf(type));
	}

}
