/*
 * Decodes the submit-order info reply as GetCanBuySubmitOrderInfoResp and, on code 200, completes
 * the future with its data.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.resp.GetCanBuySubmitOrderInfoResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;

import org.json.JSONException;

public class GetCanBuySubmitOrderInfoHandler extends EvlaRiaHttpHandler {

    public GetCanBuySubmitOrderInfoHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(MessageEvent event) throws JSONException {
        super.onHandle(event);
        String json = (String) event.getData();
        GetCanBuySubmitOrderInfoResp resp = mGson.fromJson(json, GetCanBuySubmitOrderInfoResp.class);
        // Other codes end the method with nothing committed and nothing cached.
        if (resp.getCode() == 200) {
            event.getFuture().commitComplete(resp.getData());
        }
    }
}
