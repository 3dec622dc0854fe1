package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.base.SellerGetProduct;

/**
 * 获取设计师商品
 * 
 */
public class SellerGetProductResp extends BaseResponse<SellerGetProduct> {
}
