/*
 * Requests shop information. onEncode keeps the ShopInfoReq taken from the event and then
 * delegates to super.onEncode. onHandle parses the ShopInfoResp and completes the future with its
 * data when the code is 200.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.req.ShopInfoReq;
import com.evlaria.app.data.bean.resp.ShopInfoResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class GetShopInfoHandler extends EvlaRiaHttpHandler {

    private ShopInfoReq infoReq;

    public GetShopInfoHandler(Context context) {
        super(context);
    }

    @Override
    public boolean onEncode(MessageEvent event) throws UnsupportedEncodingException {
        // The cast runs before super.onEncode, so the event data must be a ShopInfoReq or null.
        // Anything else throws a ClassCastException at this point.
        infoReq = (ShopInfoReq) event.getData();
        return super.onEncode(event);
    }

    @Override
    public void onHandle(MessageEvent event) throws JSONException {
        super.onHandle(event);
        String httpResult = (String) event.getData();
        ShopInfoResp resp = mGson.fromJson(httpResult, ShopInfoResp.class);
        if (resp.getCode() == 200) {
            event.getFuture().commitComplete(resp.getData());
        }
    }
}
