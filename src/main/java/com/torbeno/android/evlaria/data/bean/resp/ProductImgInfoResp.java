/*
 * Extends BaseResponse so its payload is a List of ProductImgInfo entries, with no fields of its
 * own.
 */
package com.torbeno.android.evlaria.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.torbeno.android.evlaria.data.bean.base.ProductImgInfo;

import java.util.List;

public class ProductImgInfoResp extends  BaseResponse<List<ProductImgInfo>>{
	private static final long serialVersionUID = 1L;
}
