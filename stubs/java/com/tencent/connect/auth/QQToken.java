package com.tencent.connect.auth;

/**
 * Stand-in for the QQ SDK's sign-in token. Nobody signs in here, so it is always empty and
 * invalid.
 */
public class QQToken {

	public boolean isSessionValid() {
		return false;
	}

	public String getAccessToken() {
		return null;
	}

	public String getOpenId() {
		return null;
	}

	public long getExpireTimeInSecond() {
		return 0;
	}

}
