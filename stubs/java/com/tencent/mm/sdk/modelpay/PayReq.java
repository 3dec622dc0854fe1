package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Stand-in for the WeChat SDK's payment request (type 5), filled from the app server's signed
 * order. The WeChat app is absent here, so sendReq refuses it and the order stays unpaid.
 */
public class PayReq extends BaseReq {

	public static final int TYPE = 5;

	public String appId;

	public String partnerId;

	public String prepayId;

	public String packageValue;

	public String nonceStr;

	public String timeStamp;

	public String sign;

	/** Handed back unchanged in the PayResp. */
	public String extData;

}
