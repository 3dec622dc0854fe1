/*
 * Binds BaseResponse to a single UserCouponList and declares nothing else.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.base.UserCouponList;

public class GetCouponListResp extends BaseResponse<UserCouponList> {
	private static final long serialVersionUID = 1L;
}
