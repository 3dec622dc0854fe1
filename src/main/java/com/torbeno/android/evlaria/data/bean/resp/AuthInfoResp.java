/*
 * Carries a User as its BaseResponse payload and declares no further fields.
 */
package com.torbeno.android.evlaria.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.torbeno.android.evlaria.data.bean.table.User;

/**
 * 绑定信息返回信息
 */
public class AuthInfoResp extends BaseResponse<User>{
	private static final long serialVersionUID = 1L;
	
}
