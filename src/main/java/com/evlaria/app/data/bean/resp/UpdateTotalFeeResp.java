/*
 * Response to a change of payment method, typed to an UpdateTotalFee object.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.base.UpdateTotalFee;

/**
 * 改变支付方式
 * 
 */
public class UpdateTotalFeeResp extends BaseResponse<UpdateTotalFee> {

    private static final long serialVersionUID = 1L;

}
