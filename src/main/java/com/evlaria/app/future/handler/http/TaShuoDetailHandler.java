/*
 * Parses the TaShuo detail reply and, on code 200, completes the future with the response's data
 * payload. The onEncode override adds no logic and simply returns the base encoder's result. Other
 * codes commit nothing.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.resp.TaShuoDetailResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class TaShuoDetailHandler extends EvlaRiaHttpHandler {

    public TaShuoDetailHandler(Context context) {
        super(context);
    }

    @Override
    public boolean onEncode(MessageEvent msg) throws UnsupportedEncodingException {

        // Delegates straight to the base encoder; no request fields are captured, unlike the like
        // handlers.
        return super.onEncode(msg);
    }

    @Override
    public void onHandle(MessageEvent msg) throws JSONException {
        super.onHandle(msg);

        String result = (String) msg.getData();
        TaShuoDetailResp resp = mGson.fromJson(result, TaShuoDetailResp.class);
        if (resp.getCode() == 200) {
            // Only getData() reaches the caller.
            msg.getFuture().commitComplete(resp.getData());
        }
    }
}
