package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.base.RefundWrap;

/**
 * 退货/款列表的返回信息
 */
public class GetRefundsResp extends BaseResponse<RefundWrap> {
}
