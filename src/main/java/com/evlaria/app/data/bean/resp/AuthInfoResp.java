/*
 * Binds BaseResponse to a single User taken from the table package.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.table.User;

public class AuthInfoResp extends BaseResponse<User> {

	private static final long serialVersionUID = 1L;

}
