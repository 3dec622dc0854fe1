/*
 * Groups the string values a pay channel call needs: app id, partner id, prepay id, package value,
 * nonce string, time stamp, signature and the out trade number. Every field is private with a
 * getter only, so nothing in this class changes them once the object is filled.
 */
package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

/**
 * What a pay channel needs to start paying an order.
 */
public class PayInfo extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String appid;
	private String partnerId;
	private String prepayId;
	private String packageValue;
	private String noncestr;
	private String timeStamp;
	private String sign;
	private String outTradeNo;

	public String getAppid() {
		return appid;
	}

	public String getPartnerId() {
		return partnerId;
	}

	public String getPrepayId() {
		return prepayId;
	}

	public String getPackageValue() {
		return packageValue;
	}

	public String getNoncestr() {
		return noncestr;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public String getSign() {
		return sign;
	}

	public String getOutTradeNo() {
		return outTradeNo;
	}
}
