/*
 * Response typed to a single SecuritySms object, with no fields of its own.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.base.SecuritySms;

public class SecuritySmsResp extends BaseResponse<SecuritySms> {

}
