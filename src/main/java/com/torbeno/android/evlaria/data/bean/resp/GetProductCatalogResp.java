/*
 * Extends BaseResponse so its payload is a List of ProductCatalog entries, with no extra fields.
 */
package com.torbeno.android.evlaria.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.torbeno.android.evlaria.data.bean.base.ProductCatalog;

import java.util.List;

public class GetProductCatalogResp extends BaseResponse<List<ProductCatalog>>{
	private static final long serialVersionUID = 1L;
}
