/*
 * Order submission result response, typed to the shared SubmitOrderResult bean.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.base.SubmitOrderResult;

/**
 * 提交订单的结果
 * 
 */
public class SubmitOrderResp extends BaseResponse<SubmitOrderResult> {

    private static final long serialVersionUID = 1L;

}
