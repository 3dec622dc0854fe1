/*
 * Extends BaseResponse with a String payload and adds no fields.
 */
package com.torbeno.android.evlaria.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;

public class DesignerDetaultTypeResp extends BaseResponse<String> {
	private static final long serialVersionUID = 1L;
}
