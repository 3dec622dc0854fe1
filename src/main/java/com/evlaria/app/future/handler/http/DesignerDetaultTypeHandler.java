/*
 * Parses the reply as DesignerDetaultTypeResp. When the code is 200, it completes the future with
 * the data payload rather than the whole response.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.resp.DesignerDetaultTypeResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;

import org.json.JSONException;

public class DesignerDetaultTypeHandler extends EvlaRiaHttpHandler {

    public DesignerDetaultTypeHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(MessageEvent event) throws JSONException {
        super.onHandle(event);
        String json = (String) event.getData();
        DesignerDetaultTypeResp resp = mGson.fromJson(json, DesignerDetaultTypeResp.class);
        // A code other than 200 leaves the future uncommitted by this method, and nothing else is
        // done with the response.
        if (resp.getCode() == 200) {
            // 成功
            event.getFuture().commitComplete(resp.getData());
        }
    }
}
