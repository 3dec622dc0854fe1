package com.sina.weibo.sdk.auth;

import android.content.Context;

/**
 * Stand-in for the Weibo SDK's older app identity for sign-in (used by the older screens), the
 * same as AuthInfo.
 */
public class WeiboAuth extends AuthInfo {

	public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
		super(context, appKey, redirectUrl, scope);
	}

}
