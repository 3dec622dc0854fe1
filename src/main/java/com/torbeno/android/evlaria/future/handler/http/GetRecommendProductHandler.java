/*
 * Parses the recommended-product response and completes the future with the whole response object,
 * whatever its code. The raw response is printed to standard output first. Callers must inspect
 * the code themselves to tell success from error.
 */
package com.torbeno.android.evlaria.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.evlaria.data.bean.resp.GetRecommendProductResp;
import com.torbeno.android.evlaria.future.base.AustriaHttpHandler;

public class GetRecommendProductHandler extends AustriaHttpHandler {

    public GetRecommendProductHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(MessageEvent evt) throws Exception {
        String data = (String)evt.getData();

        System.out.println("------> server.response.data="+data);

        GetRecommendProductResp getRecommendProductResp = this.mGson.fromJson(data,GetRecommendProductResp.class);

        evt.getFuture().commitComplete(getRecommendProductResp);

    }
}
