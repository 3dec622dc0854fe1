/*
 * Parses the recommend-product body into GetRecommendProductResp and completes the future with the
 * whole response. It does not check the code, so callers also receive non-200 responses and must
 * inspect the code themselves.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.resp.GetRecommendProductResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;

import org.json.JSONException;

public class GetRecommendProductHandler extends EvlaRiaHttpHandler {

    public GetRecommendProductHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(MessageEvent event) throws JSONException {
        super.onHandle(event);
        String httpResult = (String) event.getData();
        // The raw body goes to standard output before parsing.
        System.out.println("------> server.response.data=" + httpResult);
        GetRecommendProductResp resp = mGson.fromJson(httpResult, GetRecommendProductResp.class);
        event.getFuture().commitComplete(resp);
    }

}
