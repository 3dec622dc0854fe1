/*
 * Extends BaseResponse with a Boolean payload and adds no fields.
 */
package com.torbeno.android.evlaria.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;

public class ModifyUserResp extends BaseResponse<Boolean>{
	private static final long serialVersionUID = 1L;
}
