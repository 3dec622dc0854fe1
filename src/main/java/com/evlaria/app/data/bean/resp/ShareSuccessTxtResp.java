package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.base.ShareSuccessTxt;

/**
 * 分享成功后赠送优惠码提示语
 * 
 */
public class ShareSuccessTxtResp extends BaseResponse<ShareSuccessTxt> {

}
