/*
 * Response returned after a successful login, typed to the User table bean.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.table.User;

/**
 * 登录成功后返回
 * 
 */
public class LoginResp extends BaseResponse<User> {

    private static final long serialVersionUID = 1L;

}
