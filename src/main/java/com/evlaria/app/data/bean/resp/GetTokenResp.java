/*
 * Token response; the Void type argument means it carries no typed payload.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;

/**
 * 获取token
 * 
 */
public class GetTokenResp extends BaseResponse<Void> {

    private static final long serialVersionUID = 1L;

}
