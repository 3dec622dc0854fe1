/*
 * Response wrapper whose BaseResponse payload is a list of UserNickAvatar entries, with nothing
 * added beyond the serial id.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.base.UserNickAvatar;

import java.util.List;

/**
 * @ClassName: UserNickAvatarResp
 */
public class UserNickAvatarResp extends BaseResponse<List<UserNickAvatar>> {

    private static final long serialVersionUID = 1L;

    
}
