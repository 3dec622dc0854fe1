/*
 * Decodes the coupon reply and, on code 200, completes the future with the records list nested
 * inside its data.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.resp.GetCouponListResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;

import org.json.JSONException;

public class GetCouponsListHandler extends EvlaRiaHttpHandler {

    public GetCouponsListHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(MessageEvent event) throws JSONException {
        super.onHandle(event);
        String json = (String) event.getData();
        GetCouponListResp resp = mGson.fromJson(json, GetCouponListResp.class);
        if (resp.getCode() == 200) {
            // The data is unwrapped one level further than in the other handlers, so the future
            // gets the records rather than their container.
            event.getFuture().commitComplete(resp.getData().getRecords());
        }
    }
}
