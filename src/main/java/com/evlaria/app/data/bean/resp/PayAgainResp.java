/*
 * Pay-again response, reusing SubmitOrderResult as the submit-order and UPay responses do.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.base.SubmitOrderResult;

/**
 * 重新支付
 * 
 */
public class PayAgainResp extends BaseResponse<SubmitOrderResult> {

    private static final long serialVersionUID = 1L;

}
