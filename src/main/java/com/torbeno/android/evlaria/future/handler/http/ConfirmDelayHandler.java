/*
 * Handles the reply to the delay-confirmation request by parsing it into the same
 * ConfirmReceiveResp type used for receive confirmation. It completes on 200, or fails with a flag
 * that is true for codes 700 to 799.
 */
package com.torbeno.android.evlaria.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.evlaria.data.bean.resp.ConfirmReceiveResp;
import com.torbeno.android.evlaria.future.base.AustriaHttpHandler;

public class ConfirmDelayHandler extends AustriaHttpHandler {

    public ConfirmDelayHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(MessageEvent evt) throws Exception {

        String result = (String) evt.getData();
        // The assignment compiles because ConfirmReceiveResp is a BaseResponse. Only its base
        // fields are read here, but the committed object is still a ConfirmReceiveResp.
        BaseResponse response = mGson.fromJson(result, ConfirmReceiveResp.class);

        if (response.getCode() == 200) {
            evt.getFuture().commitComplete(response);
        } else if (response.getCode() >= 700 && response.getCode() <= 799) {
            evt.getFuture().commitException(true, new Exception(response.getMsg()));
        } else {
            evt.getFuture().commitException(false, new Exception(response.getMsg()));
        }
    }

}
