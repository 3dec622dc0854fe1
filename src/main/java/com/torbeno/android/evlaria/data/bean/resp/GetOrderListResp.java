/*
 * Extends BaseResponse with one OrderList object as its payload and adds no fields.
 */
package com.torbeno.android.evlaria.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.torbeno.android.evlaria.data.bean.base.OrderList;

public class GetOrderListResp  extends BaseResponse<OrderList> {
	private static final long serialVersionUID = 1L;
}
