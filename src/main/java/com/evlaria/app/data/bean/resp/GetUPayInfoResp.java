/*
 * UPay post-payment details, typed to SubmitOrderResult, plus an errorCode.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.base.SubmitOrderResult;

/**
 * UPay 支付成功获取更多信息
 * 
 */
public class GetUPayInfoResp extends BaseResponse<SubmitOrderResult> {

	private static final long serialVersionUID = 1L;

	/**
	 * No setter here, so it stays 0 until something outside this class's methods writes it.
	 */
	private int errorCode;

	public int getErrorCode() {
		return errorCode;
	}

}
