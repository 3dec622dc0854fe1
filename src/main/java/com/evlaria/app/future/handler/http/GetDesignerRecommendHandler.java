/*
 * Parses the recommended designer reply and completes the future with its data when the code is
 * 200. Other codes complete nothing from this handler, and no caching takes place.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.resp.GetDesignerRecommendResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;

import org.json.JSONException;

public class GetDesignerRecommendHandler extends EvlaRiaHttpHandler{

    public GetDesignerRecommendHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(MessageEvent mme) throws JSONException {
        super.onHandle(mme);
        String json = (String) mme.getData();

        GetDesignerRecommendResp res = mGson.fromJson(json, GetDesignerRecommendResp.class);
        if (res.getCode() == 200) {
            mme.getFuture().commitComplete(res.getData());
        }
    }
}
