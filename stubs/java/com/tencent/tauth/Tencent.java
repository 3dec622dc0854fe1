package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

/**
 * Stand-in for the QQ SDK's entry point (sign-in, share to QQ and Qzone, chat). The QQ app and
 * server are absent here: sign-in and shares answer that the user cancelled, the token stays
 * empty, and a chat does not open.
 */
public class Tencent {

	/** Always empty, as nobody signs in. */
	private final QQToken token = new QQToken();

	private Tencent() {
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	/** Answers that the user cancelled. */
	public void login(Activity activity, String scope, IUiListener listener) {
		listener.onCancel();
	}

	/** Nobody is signed in, so there is nothing to end. */
	public void logout(Context context) {
	}

	public QQToken getQQToken() {
		return token;
	}

	/** Nothing is shared: answers that the user cancelled. */
	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		listener.onCancel();
	}

	/** Nothing is shared: answers that the user cancelled. */
	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		listener.onCancel();
	}

	/**
	 * Opens a QQ chat with the given number; 0 when it opened. Without the QQ app it never does.
	 */
	public int startWPAConversation(Activity activity, String uin, String text) {
		return -1;
	}

	/** Takes the QQ app's activity result; there is none here, so false. */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	/** Takes the QQ app's activity result for a listener; there is none here, so false. */
	public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
		return false;
	}

}
