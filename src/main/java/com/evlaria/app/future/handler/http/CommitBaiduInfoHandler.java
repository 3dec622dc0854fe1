/*
 * Only runs the base class's handling on the reply; no parsing happens and no future is completed
 * here, so any completion depends on the base handler.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;

import org.json.JSONException;

public class CommitBaiduInfoHandler extends EvlaRiaHttpHandler {

    public CommitBaiduInfoHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(MessageEvent event) throws JSONException {
        super.onHandle(event);
    }

}
