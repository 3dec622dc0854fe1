/*
 * Response carrying a LeanCloud Signature from the avoscloud library as its payload type.
 */
package com.evlaria.app.data.bean.resp;

import com.avos.avoscloud.Signature;
import com.torbeno.android.sdk.base.bean.BaseResponse;

/**
 * 生成leancloud的签名
 * 
 */
public class SignatureResp extends BaseResponse<Signature> {

    private static final long serialVersionUID = 1L;

}
