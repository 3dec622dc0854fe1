/*
 * Weibo send response; the Void type argument means no typed payload.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;

/**
 * 新浪微博
 * 
 */
public class SendWeiboResp extends BaseResponse<Void> {

    private static final long serialVersionUID = 1L;

}
