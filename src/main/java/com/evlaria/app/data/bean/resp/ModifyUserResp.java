/*
 * Response to a user profile change, typed to a Boolean result.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;

/**
 * 修改用户资料
 * 
 */
public class ModifyUserResp extends BaseResponse<Boolean> {

    private static final long serialVersionUID = 1L;

}
