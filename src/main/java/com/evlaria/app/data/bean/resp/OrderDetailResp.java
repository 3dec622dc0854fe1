/*
 * Order detail response, typed to a single Order object.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.base.Order;

/**
 * 获取订单的详细
 * 
 */
public class OrderDetailResp extends BaseResponse<Order> {

    private static final long serialVersionUID = 1L;

}
