/*
 * Builds a request that links an external account: the open id, site, access token, expiry and
 * refresh token are each stored and added under the same name. All values are strings, so
 * expireTime is sent in whatever text form the caller passes.
 */
package com.evlaria.app.data.bean.req;

public class BindOtherAccountReq extends BaseXQReq {
	private static final long serialVersionUID = 1L;

	private String openId;
	private String authSite;
	private String authToken;
	private String expireTime;
	private String refreshToken;

	public String getAuthSite() {
		return authSite;
	}

	public String getAuthToken() {
		return authToken;
	}

	public String getExpireTime() {
		return expireTime;
	}

	public String getOpenId() {
		return openId;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public void setAuthSite(final String authSite) {
		this.authSite = authSite;
		// Added as given, with no blank check, even when null.
		add("authSite", authSite);
	}

	public void setAuthToken(final String authToken) {
		this.authToken = authToken;
		add("authToken", authToken);
	}

	public void setExpireTime(final String expireTime) {
		this.expireTime = expireTime;
		add("expireTime", expireTime);
	}

	public void setOpenId(final String openId) {
		this.openId = openId;
		add("openId", openId);
	}

	public void setRefreshToken(final String refreshToken) {
		this.refreshToken = refreshToken;
		add("refreshToken", refreshToken);
	}

	
}
