/*
 * On a 200 response, broadcasts that the shopping cart count changed, then completes the future
 * with the whole parsed BaseResponse rather than a boolean.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;
import com.evlaria.app.system.global.IntentManager;

import org.json.JSONException;

/**
 * 更新购物车数量
 */
public class UpdateCartNumHandler extends EvlaRiaHttpHandler {
    public UpdateCartNumHandler(Context pContext) {
        super(pContext);
    }

    @Override
    public void onHandle(MessageEvent pMsg) throws JSONException {
        super.onHandle(pMsg);

        String respStr = (String) pMsg.getData();

        BaseResponse resp = mGson.fromJson(respStr, BaseResponse.class);

        if (resp.getCode() == 200) {
            IntentManager.sendUpdateShopCartNumBroadcast(mContext);
            // For any other code, no broadcast is sent and the future is left uncommitted here.
            pMsg.getFuture().commitComplete(resp);
        }
    }
}
