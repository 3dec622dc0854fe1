package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * Stand-in for the Weibo SDK's sign-in token: the token, the refresh token, the user id and how
 * long the token lasts (milliseconds). Valid while it holds a token and a time.
 */
public class Oauth2AccessToken {

	private String token;

	private String refreshToken;

	private String uid;

	private long expiresTime;

	/**
	 * Reads a token from the values a sign-in hands to WeiboAuthListener.onComplete:
	 * "access_token", "refresh_token", "uid" and "expires_in" (seconds).
	 */
	public static Oauth2AccessToken parseAccessToken(Bundle values) {
		Oauth2AccessToken accessToken = new Oauth2AccessToken();
		if (values != null) {
			accessToken.token = values.getString("access_token");
			accessToken.refreshToken = values.getString("refresh_token");
			accessToken.uid = values.getString("uid");
			try {
				accessToken.expiresTime = Long.parseLong(values.getString("expires_in")) * 1000L;
			} catch (NumberFormatException e) {
				accessToken.expiresTime = 0;
			}
		}
		return accessToken;
	}

	public boolean isSessionValid() {
		return !TextUtils.isEmpty(token) && expiresTime > 0;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public long getExpiresTime() {
		return expiresTime;
	}

	public void setExpiresTime(long expiresTime) {
		this.expiresTime = expiresTime;
	}

}
