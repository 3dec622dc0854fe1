/*
 * Parses the GetTaShuoRecommendResp body with mGson and completes the event's future with the
 * response data when the code is 200. It keeps no page state and writes no cache.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.resp.GetTaShuoRecommendResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;

import org.json.JSONException;

public class GetTaShuoRecommendHandler extends EvlaRiaHttpHandler {

    public GetTaShuoRecommendHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(MessageEvent event) throws JSONException {
        super.onHandle(event);
        String httpResult = (String) event.getData();
        GetTaShuoRecommendResp resp = mGson.fromJson(httpResult, GetTaShuoRecommendResp.class);
        if (resp.getCode() == 200) {
            event.getFuture().commitComplete(resp.getData());
        }
    }
}
