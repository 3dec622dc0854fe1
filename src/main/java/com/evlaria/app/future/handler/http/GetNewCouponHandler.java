/*
 * Parses the new-coupon reply from JSON and, only when its code is 200, completes the future with
 * the whole GetNewCouponResp; any other code leaves the future uncompleted by this handler.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.resp.GetNewCouponResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;

import org.json.JSONException;

public class GetNewCouponHandler extends EvlaRiaHttpHandler {

    public GetNewCouponHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(MessageEvent e) throws JSONException {
        super.onHandle(e);
        String jsonString = (String) e.getData();
        GetNewCouponResp getNewCouponResp = mGson.fromJson(jsonString,
                GetNewCouponResp.class);
        if (getNewCouponResp.getCode() == 200) {
            // The response wrapper itself, not its data, is what the caller receives.
            e.getFuture().commitComplete(getNewCouponResp);
        }
    }
}
