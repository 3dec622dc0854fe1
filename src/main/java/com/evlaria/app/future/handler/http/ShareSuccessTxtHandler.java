/*
 * Parses the share-success text reply and, on code 200, completes the future with the response's
 * data payload. It reads the reply the same way as the other handlers, by casting the message data
 * to a JSON string. Other codes commit nothing here.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.resp.ShareSuccessTxtResp;
import com.evlaria.app.future.base.EvlaRiaHttpRSAHandler;

/**
 * Built on EvlaRiaHttpRSAHandler, unlike the others, and its onHandle declares no JSONException.
 */
public class ShareSuccessTxtHandler extends EvlaRiaHttpRSAHandler {

    public ShareSuccessTxtHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(MessageEvent msg) {
        super.onHandle(msg);

        String result = (String) msg.getData();
        ShareSuccessTxtResp resp = mGson.fromJson(result, ShareSuccessTxtResp.class);
        if (resp.getCode() == 200) {
            // Only the data part is passed on.
            msg.getFuture().commitComplete(resp.getData());
        }
    }
}
