/*
 * Extends BaseResponse with one UpdateInfo object as its payload and declares no further fields.
 */
package com.torbeno.android.evlaria.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.torbeno.android.evlaria.data.bean.base.UpdateInfo;

public class CheckUpgradeResp extends BaseResponse<UpdateInfo>{
	private static final long serialVersionUID = 1L;

}
