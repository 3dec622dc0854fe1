/*
 * Extends BaseResponse with a Void payload type and adds no fields.
 */
package com.torbeno.android.evlaria.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;

public class GetTokenResp extends BaseResponse<Void>{
	private static final long serialVersionUID = 1L;

}
