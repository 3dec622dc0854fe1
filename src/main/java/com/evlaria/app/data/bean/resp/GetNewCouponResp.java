/*
 * Subclass of BaseResponse typed with a boxed Boolean, which may be null.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;

public class GetNewCouponResp extends BaseResponse<Boolean> {
	private static final long serialVersionUID = 1L;
}
