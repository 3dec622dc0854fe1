/*
 * Subclass of BaseResponse parameterized with a single OrderList, declaring nothing else.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.base.OrderList;

public class GetOrderListResp extends BaseResponse<OrderList> {
	private static final long serialVersionUID = 1L;
}
