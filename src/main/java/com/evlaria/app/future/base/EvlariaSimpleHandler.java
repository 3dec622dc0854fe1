/*
 * Completes a plain HTTP request with an EvlariaSimpleResp when the reply code is 200.
 */
package com.evlaria.app.future.base;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.resp.EvlariaSimpleResp;

import org.json.JSONException;

public class EvlariaSimpleHandler extends EvlaRiaHttpHandler{

    public EvlariaSimpleHandler(Context context){
        super(context);
    }

    @Override
    public void onHandle(MessageEvent event) throws JSONException {
        // The base call has already failed the future on a non-200 code from the API base; the
        // reply is then parsed a second time into EvlariaSimpleResp.
        super.onHandle(event);
        String message = (String) event.getData();
        EvlariaSimpleResp resp = mGson.fromJson(message, EvlariaSimpleResp.class);
        if(resp.getCode() == 200){
            event.getFuture().commitComplete(resp);
        }
    }
}
