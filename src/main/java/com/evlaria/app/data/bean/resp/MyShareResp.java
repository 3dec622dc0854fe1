/*
 * Coupon code sharing response, typed to a single ShareResult object.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.base.ShareResult;

/**
 * 分享优惠码部分
 * 
 */
public class MyShareResp extends BaseResponse<ShareResult> {

    private static final long serialVersionUID = 1L;

}
