/*
 * Invite code response carrying a Boolean as its BaseResponse type argument.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;

public class InviteCodeResp extends BaseResponse<Boolean> {

    private static final long serialVersionUID = 1L;

}
