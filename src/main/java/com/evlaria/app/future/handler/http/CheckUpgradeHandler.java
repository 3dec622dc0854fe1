/*
 * Reads an upgrade-check reply into CheckUpgradeResp and, without testing the response code,
 * completes the event's future with the parsed data, so success and failure replies alike reach
 * the caller as that data field.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.resp.CheckUpgradeResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;

import org.json.JSONException;

public class CheckUpgradeHandler extends EvlaRiaHttpHandler {

    public CheckUpgradeHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(MessageEvent event) throws JSONException {
        super.onHandle(event);
        String resp = (String) event.getData();
        CheckUpgradeResp checkUpgradeResp = mGson.fromJson(resp, CheckUpgradeResp.class);
        event.getFuture().commitComplete(checkUpgradeResp.getData());
    }

}
