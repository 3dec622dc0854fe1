/*
 * Response for product detail listing the people who like the product, typed to a list of
 * ProductLiker.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.base.ProductLiker;

import java.util.List;

/**
 * 商品详情中喜欢该商品的人
 * 
 */
public class ProductDetailLikerResp extends BaseResponse<List<ProductLiker>> {

    private static final long serialVersionUID = 1L;

}
