/*
 * Decodes the reply into DesignerInitResp and passes only its data field to the future when the
 * server code is 200.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.resp.DesignerInitResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;

import org.json.JSONException;

public class DesignerInitHandler extends EvlaRiaHttpHandler {

    public DesignerInitHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(MessageEvent event) throws JSONException {
        super.onHandle(event);
        String json = (String) event.getData();
        DesignerInitResp resp = mGson.fromJson(json, DesignerInitResp.class);
        // On any other code the method ends without committing, so no payload is delivered from
        // here.
        if (resp.getCode() == 200) {
            // 成功
            event.getFuture().commitComplete(resp.getData());
        }
    }
}
