/*
 * Binds BaseResponse to a List of ProductCatalog; it declares nothing beyond the version id.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.base.ProductCatalog;

import java.util.List;

public class GetProductCatalogResp extends BaseResponse<List<ProductCatalog>> {

	private static final long serialVersionUID = 1L;
}
