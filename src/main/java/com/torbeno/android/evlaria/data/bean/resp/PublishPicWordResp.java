/*
 * Extends BaseResponse with one PostResp object as its payload and adds no fields.
 */
package com.torbeno.android.evlaria.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.torbeno.android.evlaria.data.bean.base.PostResp;

public class PublishPicWordResp extends BaseResponse<PostResp>{
	private static final long serialVersionUID = 1L;
}
