/*
 * Response with signature, background image and avatar info, typed to a single StoreShopInfo.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.base.StoreShopInfo;

/**
 * 签名、背景图、头像信息获取
 * 
 */
public class ShopInfoResp extends BaseResponse<StoreShopInfo> {

    private static final long serialVersionUID = 127451354L;

}
