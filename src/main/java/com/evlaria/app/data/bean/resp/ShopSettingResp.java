package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.base.DesignerInfo;

/**
 * 个人主页获取商品设置
 * 
 */
public class ShopSettingResp extends BaseResponse<DesignerInfo> {

}
