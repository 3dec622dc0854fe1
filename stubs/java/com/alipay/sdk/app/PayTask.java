package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's payment call. The Alipay app and server are absent here: every
 * payment answers unpaid, as if the user cancelled ("resultStatus={6001}"). Only a test's own call
 * to setResultForTest changes that answer.
 */
public class PayTask {

	private static final String UNPAID = "resultStatus={6001};memo={payment cancelled};result={}";

	private static String sResult = UNPAID;

	public PayTask(Activity activity) {
	}

	/**
	 * Pays the signed order; the answer reads "resultStatus={code};memo={text};result={text}",
	 * where code 9000 means paid.
	 */
	public String pay(String orderInfo) {
		return sResult;
	}

	/**
	 * For tests only: the answer every later pay gives (null restores unpaid).
	 */
	public static void setResultForTest(String result) {
		sResult = result != null ? result : UNPAID;
	}

}
