/*
 * Extends BaseResponse with one Order as its payload and adds no fields.
 */
package com.torbeno.android.evlaria.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.torbeno.android.evlaria.data.bean.base.Order;

public class OrderDetailResp extends BaseResponse<Order> {
	private static final long serialVersionUID = 1L;
}
