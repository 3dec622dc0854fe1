/*
 * Subclass of BaseResponse typed with a List of ProductSku, adding nothing beyond the version id.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.base.ProductSku;

import java.util.List;

public class GetProductSkuResp extends BaseResponse<List<ProductSku>> {
	private static final long serialVersionUID = 1L;
}
