/*
 * Extends BaseResponse with one ShareResult as its payload and adds no fields.
 */
package com.torbeno.android.evlaria.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.torbeno.android.evlaria.data.bean.base.ShareResult;

public class MyShareResp extends BaseResponse<ShareResult>{
	private static final long serialVersionUID = 1L;
}
