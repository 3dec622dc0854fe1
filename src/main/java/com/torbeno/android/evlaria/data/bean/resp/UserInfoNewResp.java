/*
 * Response bean that only fixes BaseResponse's type argument to UserInfoNew, adding no fields of
 * its own.
 */
package com.torbeno.android.evlaria.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.torbeno.android.evlaria.data.bean.base.UserInfoNew;

public class UserInfoNewResp extends BaseResponse<UserInfoNew> {

    private static final long serialVersionUID = 1L;
    
    
}
