/*
 * Response wrapper whose BaseResponse payload is a single UserInfoNew object; this class adds no
 * fields of its own.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.base.UserInfoNew;

/** 
 * @ClassName: UserInfoNewResp 
 */
public class UserInfoNewResp extends BaseResponse<UserInfoNew> {

    private static final long serialVersionUID = 1L;

}
