/*
 * Decodes the response JSON as a KeFuTipResp and hands only its data field to the future.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.resp.KeFuTipResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;

import org.json.JSONException;

public class KeFuTipHandler extends EvlaRiaHttpHandler {
    public KeFuTipHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(MessageEvent message) throws JSONException {
        super.onHandle(message);
        final String json = (String) message.getData();

        final KeFuTipResp bean = mGson.fromJson(json, KeFuTipResp.class);
        // The data is forwarded only for code 200. The wrapper bean, including its code, is not
        // passed on.
        if(bean.getCode() == 200) {
            message.getFuture().commitComplete(bean.getData());
        }
    }
}
