/*
 * Carries a User as its BaseResponse payload and adds no fields.
 */
package com.torbeno.android.evlaria.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.torbeno.android.evlaria.data.bean.table.User;

public class LoginResp extends BaseResponse<User> {
	private static final long serialVersionUID = 1L;
}
