/*
 * Parses the fee-update response into UpdateTotalFeeResp. When the code is 200, it completes the
 * future with only the data payload; other codes leave the future uncommitted here.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.resp.UpdateTotalFeeResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;

import org.json.JSONException;

/**
 * 更新金额
 */
public class UpdateTotalFeeHandler extends EvlaRiaHttpHandler {

    public UpdateTotalFeeHandler(Context pContext) {
        super(pContext);
    }

    @Override
    public void onHandle(MessageEvent pMsg) throws JSONException {
        super.onHandle(pMsg);

        String respStr = (String) pMsg.getData();

        UpdateTotalFeeResp resp = mGson.fromJson(respStr, UpdateTotalFeeResp.class);

        if (resp.getCode() == 200) {
            // Callers receive the inner data object, not the response wrapper.
            pMsg.getFuture().commitComplete(resp.getData());
        }
    }
}
