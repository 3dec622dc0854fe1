/*
 * Parses the shop-setting response into ShopSettingResp. When the code is 200, it completes the
 * event's future with the settings data.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.resp.ShopSettingResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;

import org.json.JSONException;

public class GetShopSettingHandler extends EvlaRiaHttpHandler {

    public GetShopSettingHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(MessageEvent event) throws JSONException {
        super.onHandle(event);
        // The body arrives as a String in the event data after super.onHandle has run.
        String httpResult = (String) event.getData();
        ShopSettingResp resp = mGson.fromJson(httpResult, ShopSettingResp.class);
        if (resp.getCode() == 200) {
            event.getFuture().commitComplete(resp.getData());
        }
    }
}
