/*
 * Decodes the activity image reply as ActivityImgInfoResp and, on code 200, completes the future
 * with its data.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.resp.ActivityImgInfoResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;

import org.json.JSONException;

public class GetActivityImgInfoHandler extends EvlaRiaHttpHandler {

    public GetActivityImgInfoHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(MessageEvent event) throws JSONException {
        super.onHandle(event);
        String json = (String) event.getData();
        ActivityImgInfoResp resp = mGson.fromJson(json, ActivityImgInfoResp.class);
        // Other codes end the method with no commit.
        if (resp.getCode() == 200) {
            event.getFuture().commitComplete(resp.getData());
        }
    }
}
