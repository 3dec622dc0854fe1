/*
 * Parses a receive-confirmation reply into ConfirmReceiveResp and, when its code is 200, completes
 * the event's future with the whole response object; replies carrying any other code leave the
 * future uncommitted by this handler.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.resp.ConfirmReceiveResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;

import org.apache.http.HttpStatus;
import org.json.JSONException;

public class ConfirmReceiveHandler extends EvlaRiaHttpHandler {

    public ConfirmReceiveHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(MessageEvent event) throws JSONException {
        super.onHandle(event);
        String resp = (String) event.getData();
        ConfirmReceiveResp confirmReceiveResp = mGson.fromJson(resp, ConfirmReceiveResp.class);
        if (confirmReceiveResp.getCode() == HttpStatus.SC_OK) {
            event.getFuture().commitComplete(confirmReceiveResp);
        }
    }

}
