/*
 * Binds BaseResponse to a boxed Boolean, which unlike boolean can also be null.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;

/**
 * 确认收货的返回信息
 */
public class ConfirmReceiveResp extends BaseResponse<Boolean> {
	private static final long serialVersionUID = 1L;
}
