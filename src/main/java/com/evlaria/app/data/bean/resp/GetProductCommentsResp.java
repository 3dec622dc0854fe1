/*
 * Response type binding BaseResponse to a List of Comment, adding no members of its own.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.base.Comment;

import java.util.List;

public class GetProductCommentsResp extends BaseResponse<List<Comment>> {

	private static final long serialVersionUID = 1L;

}
