/*
 * Binds BaseResponse to a single OrderSeller object, not a list of them.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.base.OrderSeller;

public class GetOrderSellerListResp extends BaseResponse<OrderSeller> {
	private static final long serialVersionUID = 1L;
}
