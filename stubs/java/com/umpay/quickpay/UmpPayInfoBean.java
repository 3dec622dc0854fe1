package com.umpay.quickpay;

import java.io.Serializable;

/**
 * Stand-in for the UMPay quick-pay SDK's payment details, handed to requestPayWithBind. The app
 * fills none of them.
 */
public class UmpPayInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;

}
