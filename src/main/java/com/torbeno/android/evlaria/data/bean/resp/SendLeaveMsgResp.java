/*
 * Its BaseResponse payload is a Boolean, and it declares no further fields.
 */
package com.torbeno.android.evlaria.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;

/**
 * Descripation:发送留言返回数据
 */
public class SendLeaveMsgResp extends BaseResponse<Boolean> {
	private static final long serialVersionUID = 1L;
}
