/*
 * Extends BaseResponse so its payload is a List of ActionList entries, with no extra fields.
 */
package com.torbeno.android.evlaria.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.torbeno.android.evlaria.data.bean.base.ActionList;

import java.util.List;

public class GetUserLikesResp extends BaseResponse<List<ActionList>> {

	private static final long serialVersionUID = 1L;

}
