package com.tencent.connect.auth;

/**
 * Stand-in for the QQ SDK's sign-in token (k under its short names).
 */
public class QQToken extends k {

	public boolean isSessionValid() {
		return a();
	}

	public String getAccessToken() {
		return c();
	}

	public String getOpenId() {
		return d();
	}

	public long getExpireTimeInSecond() {
		return e();
	}

}
