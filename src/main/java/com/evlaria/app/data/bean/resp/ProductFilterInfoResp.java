package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.base.ProductFilterInfo;

/**
 * 商品筛选过滤条件
 * 
 */
public class ProductFilterInfoResp extends BaseResponse<ProductFilterInfo> {

}
