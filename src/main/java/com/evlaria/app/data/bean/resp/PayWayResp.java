package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.base.PayWay;

import java.util.List;

/**
 * 设定支付方式
 * 
 */
public class PayWayResp extends BaseResponse<List<PayWay>> {

}
