/*
 * Subclass of BaseResponse typed with String and adding nothing else.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;

public class BindOtherAccountResp extends BaseResponse<String> {
	private static final long serialVersionUID = 1L;
}
