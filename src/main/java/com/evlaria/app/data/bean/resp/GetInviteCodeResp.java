/*
 * Response type binding BaseResponse to one InviteCodeData object, with no other members.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.base.InviteCodeData;

public class GetInviteCodeResp extends BaseResponse<InviteCodeData> {

    private static final long serialVersionUID = 1L;

}
