/*
 * Extends BaseResponse with an Integer payload and adds no fields.
 */
package com.torbeno.android.evlaria.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;

public class GetShoppingCartNumResp extends BaseResponse<Integer> {
	private static final long serialVersionUID = 1L;
}
