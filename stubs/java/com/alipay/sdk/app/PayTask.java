package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's payment call. The Alipay app and server are absent here: every
 * payment answers unpaid, as if the user cancelled ("resultStatus={6001}").
 */
public class PayTask {

	private static final String UNPAID = "resultStatus={6001};memo={payment cancelled};result={}";

	public PayTask(Activity activity) {
	}

	/**
	 * Pays the signed order; the answer reads "resultStatus={code};memo={text};result={text}",
	 * where code 9000 means paid.
	 */
	public String pay(String orderInfo) {
		return UNPAID;
	}

}
