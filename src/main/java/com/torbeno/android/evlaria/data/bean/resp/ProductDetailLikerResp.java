/*
 * Extends BaseResponse so its payload is a List of ProductLiker entries, with no fields of its
 * own.
 */
package com.torbeno.android.evlaria.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.torbeno.android.evlaria.data.bean.base.ProductLiker;

import java.util.List;

public class ProductDetailLikerResp extends BaseResponse<List<ProductLiker>> {
	private static final long serialVersionUID = 1L;

}
