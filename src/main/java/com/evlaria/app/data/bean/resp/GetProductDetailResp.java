/*
 * Subclass of BaseResponse parameterized with one ProductDetail object and nothing else.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.base.ProductDetail;

public class GetProductDetailResp extends BaseResponse<ProductDetail> {

	private static final long serialVersionUID = 1L;
}
