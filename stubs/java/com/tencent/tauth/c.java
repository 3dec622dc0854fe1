package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.connect.auth.QQToken;
import com.tencent.connect.auth.k;

/**
 * Stand-in for the QQ SDK's entry point under its short name c (Tencent is the same under its long
 * names). The QQ app and server are absent here: every sign-in answers that the user cancelled,
 * and the token stays empty.
 */
public class c {

	/** Always empty, as nobody signs in. */
	final QQToken token = new QQToken();

	c() {
	}

	/** The entry point of the given app id. */
	public static c a(String appId, Context context) {
		return new c();
	}

	/** Sign-in: answers that the user cancelled. */
	public void a(Activity activity, String scope, b listener) {
		listener.onCancel();
	}

	/** The token of the signed-in user. */
	public k b() {
		return token;
	}

	/** Takes the QQ app's activity result; there is none here, so false. */
	public boolean a(int requestCode, int resultCode, Intent data) {
		return false;
	}

	/** Takes the QQ app's activity result for a listener; there is none here, so false. */
	public static boolean a(int requestCode, int resultCode, Intent data, b listener) {
		return false;
	}

}
