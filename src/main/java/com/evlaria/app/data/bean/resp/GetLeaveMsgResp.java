/*
 * Binds BaseResponse to a List of OrderMessage and declares no members besides the version id.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.base.OrderMessage;

import java.util.List;

public class GetLeaveMsgResp extends BaseResponse<List<OrderMessage>> {

	private static final long serialVersionUID = 1L;

	
}
