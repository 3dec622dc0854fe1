/*
 * Parses the response to a signature check after the RSA-based parent's onHandle runs, and
 * completes the future with true only when the code is 200; any other code leaves the future
 * uncommitted here.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.future.base.EvlaRiaHttpRSAHandler;

/**
 * 数据验签
 */
public class EvlariaSecurityHandler extends EvlaRiaHttpRSAHandler {
    public EvlariaSecurityHandler(Context pContext) {
        super(pContext);
    }

    @Override
    public void onHandle(MessageEvent pMsg) {
        super.onHandle(pMsg);

        String respStr = (String) pMsg.getData();

        BaseResponse resp = mGson.fromJson(respStr, BaseResponse.class);

        if (resp.getCode() == 200) {
            pMsg.getFuture().commitComplete(true);
        }
    }
}
