/*
 * Extends BaseResponse so its payload is a List of LeaveMsg entries, with no extra fields.
 */
package com.torbeno.android.evlaria.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.torbeno.android.evlaria.data.bean.base.LeaveMsg;

import java.util.List;

public class AllLeaveResp extends BaseResponse<List<LeaveMsg>> {
	private static final long serialVersionUID = 1L;
}
