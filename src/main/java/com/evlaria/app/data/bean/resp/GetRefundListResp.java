/*
 * Subclass of BaseResponse parameterized with a single RefundObj, adding no other members.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.base.RefundObj;

public class GetRefundListResp extends BaseResponse<RefundObj> {
	private static final long serialVersionUID = 1L;
}
