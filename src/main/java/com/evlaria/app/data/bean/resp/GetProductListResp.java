/*
 * Binds BaseResponse to a single ProductListRecode object; it declares no other members.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.base.ProductListRecode;

public class GetProductListResp extends BaseResponse<ProductListRecode> {

	private static final long serialVersionUID = 1L;
}
