/*
 * Subclass of BaseResponse typed with Void, so its typed value can only be null.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;

public class AddLettersResp extends BaseResponse<Void> {
	private static final long serialVersionUID = 1L;
}
