/*
 * Extends BaseResponse so its payload is a List of Comment entries, with no extra fields.
 */
package com.torbeno.android.evlaria.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.torbeno.android.evlaria.data.bean.base.Comment;

import java.util.List;

public class GetProductCommentsResp extends BaseResponse<List<Comment>> {
	private static final long serialVersionUID = 1L;
}
