/*
 * Handles a shopping-cart add reply by reading only the common response code; on 200 the future
 * completes with null, so callers learn of success from the completion itself and receive no
 * payload, while other codes commit nothing here.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;

import org.apache.http.HttpStatus;
import org.json.JSONException;

public class AddShoppingCartHandler extends EvlaRiaHttpHandler {

    public AddShoppingCartHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(MessageEvent event) throws JSONException {
        super.onHandle(event);
        String resp = (String) event.getData();
        BaseResponse baseResponse = mGson.fromJson(resp, BaseResponse.class);
        if (baseResponse.getCode() == HttpStatus.SC_OK) {
            event.getFuture().commitComplete(null);
        }
    }

}
