/*
 * Decodes the share-text response with mGson and, on code 200, completes the event's future with
 * the data field alone. The code and message are not passed on.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.resp.GetShareTextResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;

import org.json.JSONException;

public class GetShareTextHandler extends EvlaRiaHttpHandler {
    public GetShareTextHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(MessageEvent event) throws JSONException {
        super.onHandle(event);
        // The cast expects super.onHandle to have left the body as a String in the event data.
        String httpResult = (String) event.getData();
        GetShareTextResp resp = mGson.fromJson(httpResult, GetShareTextResp.class);
        if (resp.getCode() == 200) {
            event.getFuture().commitComplete(resp.getData());
        }
    }
}
