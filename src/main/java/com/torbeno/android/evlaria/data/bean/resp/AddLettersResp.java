/*
 * Its BaseResponse payload type is Void, so it adds nothing beyond the fixed serialVersionUID.
 */
package com.torbeno.android.evlaria.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;

/**
 * Descripation:发消息返回信息
 **/
public class AddLettersResp extends BaseResponse<Void>{
	private static final long serialVersionUID = 1L;
}
