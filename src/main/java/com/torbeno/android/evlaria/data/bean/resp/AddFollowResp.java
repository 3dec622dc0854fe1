/*
 * Extends BaseResponse with a Void payload type, so it adds no fields of its own.
 */
package com.torbeno.android.evlaria.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;

public class AddFollowResp extends BaseResponse<Void>{
	private static final long serialVersionUID = 1L;
}
