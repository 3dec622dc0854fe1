/*
 * Extends BaseResponse with one ProductDetail as its payload and adds no fields.
 */
package com.torbeno.android.evlaria.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.torbeno.android.evlaria.data.bean.base.ProductDetail;

public class GetProductDetailResp extends BaseResponse<ProductDetail> {
	private static final long serialVersionUID = 1L;
}
