/*
 * Generic handler for responses that carry only a status. After the parent's onHandle, the string
 * is parsed as BaseResponse and the future completes with true on code 200. Any other code commits
 * nothing here, so success is the only outcome this handler reports.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;

import org.json.JSONException;

/**
 * 默认json数据返回结构
 */
public class XQDefaultHandler extends EvlaRiaHttpHandler {

    public XQDefaultHandler(Context pContext) {
        super(pContext);
    }

    @Override
    public void onHandle(MessageEvent pMsg) throws JSONException {
        super.onHandle(pMsg);
        String respStr = (String) pMsg.getData();
        BaseResponse resp = mGson.fromJson(respStr, BaseResponse.class);
        if (resp.getCode() == 200) {
            pMsg.getFuture().commitComplete(true);
        }
    }
}
