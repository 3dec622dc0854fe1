/*
 * Extends BaseResponse with one NewMsgObj as its payload and adds no fields.
 */
package com.torbeno.android.evlaria.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.torbeno.android.evlaria.data.bean.base.NewMsgObj;

public class NewMsgResp extends BaseResponse<NewMsgObj>{
	private static final long serialVersionUID = 1L;
}
