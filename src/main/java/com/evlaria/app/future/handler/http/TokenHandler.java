/*
 * Parses the reply as an address-list response and completes the future with that whole object. It
 * does not check the code at all.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.resp.GetReceiveAddrResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;

import org.json.JSONException;

public class TokenHandler extends EvlaRiaHttpHandler {

    public TokenHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(MessageEvent msg) throws JSONException {
        super.onHandle(msg);

        String result = (String) msg.getData();
        GetReceiveAddrResp resp = mGson.fromJson(result, GetReceiveAddrResp.class);
        // Unlike the other handlers, this commits for every code, so callers must inspect the code
        // themselves.
        msg.getFuture().commitComplete(resp);
    }
}
