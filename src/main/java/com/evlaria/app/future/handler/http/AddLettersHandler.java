/*
 * Parses the reply to a letter-adding request into AddLettersResp and, only on code 200, completes
 * the event's future with the whole response object rather than just its data, so callers can read
 * any field it carries.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.resp.AddLettersResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;

import org.apache.http.HttpStatus;
import org.json.JSONException;

public class AddLettersHandler extends EvlaRiaHttpHandler {

    public AddLettersHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(MessageEvent event) throws JSONException {
        super.onHandle(event);
        String resp = (String) event.getData();
        AddLettersResp addLettersResp = mGson.fromJson(resp, AddLettersResp.class);
        if (addLettersResp.getCode() == HttpStatus.SC_OK) {
            event.getFuture().commitComplete(addLettersResp);
        }
    }

}
