/*
 * Parses an order detail reply into OrderDetailResp and completes the future with the whole
 * response on code 200. Any other code fails it with the server message and a null first argument.
 * No request state is kept, so onEncode is inherited unchanged.
 */
package com.torbeno.android.evlaria.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.evlaria.data.bean.resp.OrderDetailResp;
import com.torbeno.android.evlaria.future.base.AustriaHttpHandler;

public class OrderDetailHandler extends AustriaHttpHandler {

    public OrderDetailHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(MessageEvent event) throws Exception {
        String data = (String) event.getData();

        OrderDetailResp resp = mGson.fromJson(data, OrderDetailResp.class);

        if (resp.getCode() == 200) {
            event.getFuture().commitComplete(resp);
        }
        else {
            event.getFuture().commitException(null, new Exception(resp.getMsg()));
        }
    }
}
