/*
 * Parses the shopping cart count response and completes the future with its data on code 200.
 */
package com.torbeno.android.evlaria.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.evlaria.data.bean.resp.GetShoppingCartNumResp;
import com.torbeno.android.evlaria.future.base.AustriaHttpHandler;

public class GetShoppingCartNumHandler extends AustriaHttpHandler {

    public GetShoppingCartNumHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(MessageEvent evt) throws Exception {

        String data = (String)evt.getData();

        GetShoppingCartNumResp getShoppingCartNumResp = this.mGson.fromJson(data,GetShoppingCartNumResp.class);

        if (200 == getShoppingCartNumResp.getCode()) {
            evt.getFuture().commitComplete(getShoppingCartNumResp.getData());
        } else {
            // Unlike the other handlers here, this failure passes the boolean false as the first
            // argument. The exception text comes from getError rather than getMsg.
            evt.getFuture().commitException(false,new Exception(getShoppingCartNumResp.getError()));
        }
    }
}
