/*
 * Extends BaseResponse so its payload is a List of ProductSku entries, with no extra fields.
 */
package com.torbeno.android.evlaria.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.torbeno.android.evlaria.data.bean.base.ProductSku;

import java.util.List;

public class GetProductSkuResp extends BaseResponse<List<ProductSku>>{
	private static final long serialVersionUID = 1L;

}
