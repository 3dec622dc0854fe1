package com.umpay.quickpay;

/**
 * Stand-in for the UMPay quick-pay SDK's payment details, handed to requestPayWithBind. The app
 * fills none of them.
 */
public class UmpPayInfoBean {

}
