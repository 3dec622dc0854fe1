/*
 * Decodes the buyer's default address reply into GetDefaultAddrResp and completes the future with
 * its data when the code is 200.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.resp.GetDefaultAddrResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;

import org.json.JSONException;

public class GetBuyerDefaultAddrHandler extends EvlaRiaHttpHandler {

    public GetBuyerDefaultAddrHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(MessageEvent event) throws JSONException {
        super.onHandle(event);
        String json = (String) event.getData();
        GetDefaultAddrResp resp = mGson.fromJson(json, GetDefaultAddrResp.class);
        // Only the data payload reaches the future; other codes commit nothing.
        if (resp.getCode() == 200) {
            // 成功
            event.getFuture().commitComplete(resp.getData());
        }
    }
}
