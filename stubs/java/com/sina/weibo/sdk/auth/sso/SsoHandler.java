package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

/**
 * Stand-in for the Weibo SDK's sign-in through the Weibo app. The Weibo app and server are absent
 * here: every sign-in answers that the user cancelled.
 */
public class SsoHandler {

	public SsoHandler(Activity activity, AuthInfo authInfo) {
	}

	public void authorize(WeiboAuthListener listener) {
		listener.onCancel();
	}

	/**
	 * Takes the Weibo app's activity result; there is none here.
	 */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}

}
