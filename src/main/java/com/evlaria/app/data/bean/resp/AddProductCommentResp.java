/*
 * Subclass of BaseResponse parameterized with one BaseComment, adding no members of its own.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.base.BaseComment;

public class AddProductCommentResp extends BaseResponse<BaseComment>{
	private static final long serialVersionUID = 1L;
}
