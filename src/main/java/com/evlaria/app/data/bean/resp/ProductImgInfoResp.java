/*
 * Waterfall-feed response holding product info for a topic, typed to a list of ProductImgInfo.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.base.ProductImgInfo;

import java.util.List;

/**
 * 瀑布流获取了主题中商品信息
 * 
 */
public class ProductImgInfoResp extends BaseResponse<List<ProductImgInfo>> {

    private static final long serialVersionUID = 1L;

}
