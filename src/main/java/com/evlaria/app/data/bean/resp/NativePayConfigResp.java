/*
 * Native payment configuration response with a String as its type argument.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;

public class NativePayConfigResp extends BaseResponse<String> {

    private static final long serialVersionUID = 1L;

}
