/*
 * Extends BaseResponse with a single BaseComment as its payload and declares no further fields.
 */
package com.torbeno.android.evlaria.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.torbeno.android.evlaria.data.bean.base.BaseComment;

public class AddProductCommentResp extends BaseResponse<BaseComment> {
	private static final long serialVersionUID = 1L;
}
