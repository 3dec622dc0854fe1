/*
 * Order status response typed to OrderStatusNum, with no fields of its own.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.base.OrderStatusNum;

public class OrderStatusResp extends BaseResponse<OrderStatusNum> {
}
