/*
 * Subclass of BaseResponse typed with a boxed Integer, which may be null.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;

public class GetShoppingCartNumResp extends BaseResponse<Integer> {

	private static final long serialVersionUID = 1L;
}
