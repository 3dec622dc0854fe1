/*
 * Binds BaseResponse to one Signature object and adds no other members.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.base.Signature;

public class GetSignatureResp extends BaseResponse<Signature> {
	private static final long serialVersionUID = 1L;
}
