/*
 * Subclass of BaseResponse parameterized with a List of LeaveMsg; it declares no members besides
 * the version id.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.base.LeaveMsg;

import java.util.List;

public class AllLeaveResp extends BaseResponse<List<LeaveMsg>> {

	private static final long serialVersionUID = 1L;

}
