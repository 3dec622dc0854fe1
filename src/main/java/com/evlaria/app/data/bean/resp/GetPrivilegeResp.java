/*
 * Subclass of BaseResponse parameterized with a List of Privilege, with no further members.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.base.Privilege;

import java.util.List;

public class GetPrivilegeResp extends BaseResponse<List<Privilege>> {
	private static final long serialVersionUID = 1L;
}
