/*
 * Subclass of BaseResponse parameterized with one CanBuySubmitOrderInfo object; it declares no
 * members beyond the version id.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.base.CanBuySubmitOrderInfo;

public class GetCanBuySubmitOrderInfoResp extends BaseResponse<CanBuySubmitOrderInfo> {

	private static final long serialVersionUID = 1L;
	
}
