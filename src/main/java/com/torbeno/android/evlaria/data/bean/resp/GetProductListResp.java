/*
 * Extends BaseResponse so its payload is a List of Product entries, with no extra fields.
 */
package com.torbeno.android.evlaria.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.torbeno.android.evlaria.data.bean.base.Product;

import java.util.List;

public class GetProductListResp extends BaseResponse<List<Product>>{
	private static final long serialVersionUID = 1L;
}
