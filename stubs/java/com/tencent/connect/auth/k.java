package com.tencent.connect.auth;

/**
 * Stand-in for the QQ SDK's sign-in token under its short name k (QQToken is the same under its
 * long names): a() valid, c() access token, d() open id, e() seconds to expiry. Nobody signs in
 * here, so it is always empty and invalid.
 */
public class k {

	public boolean a() {
		return false;
	}

	public String c() {
		return null;
	}

	public String d() {
		return null;
	}

	public long e() {
		return 0;
	}

}
