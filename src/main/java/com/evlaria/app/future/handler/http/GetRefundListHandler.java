/*
 * Parses a refund-list response. On code 200, it completes the future with the products inside the
 * data, or with null when there is no data. Callers must therefore accept either a list or null.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.resp.GetRefundListResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;

import org.json.JSONException;

public class GetRefundListHandler extends EvlaRiaHttpHandler {

    public GetRefundListHandler(Context context) {
        super(context);
    }


    @Override
    public void onHandle(MessageEvent event) throws JSONException {
        super.onHandle(event);
        String conteng = (String) event.getData();
        GetRefundListResp resp = mGson.fromJson(conteng, GetRefundListResp.class);
        if (resp.getCode() == 200) {
            // Without this check, getProducts would be called on a null data object.
            if (resp.getData() != null) {
                event.getFuture().commitComplete(resp.getData().getProducts());
            } else {
                event.getFuture().commitComplete(null);
            }
        }
    }
}
