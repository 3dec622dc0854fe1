package com.umpay.quickpay;

import android.app.Activity;

/**
 * Stand-in for the UMPay quick-pay SDK (card payment). Its payment screen and server are absent
 * here: no screen opens and no result comes back, so the order stays unpaid. A test may hand the
 * activity a result itself (extras "umpResultCode", "0000" = paid, and "umpResultMessage").
 */
public class UmpayQuickPay {

	private UmpayQuickPay() {
	}

	/**
	 * Pays the trade with a bound card of the given type ("1" credit, "0" debit) and bank; the
	 * result would come to the activity's onActivityResult under requestCode.
	 */
	public static void requestPayWithBind(Activity activity, String tradeNo, String payAgreementId, String cardType,
			String bankCode, UmpPayInfoBean payInfo, int requestCode) {
	}

}
