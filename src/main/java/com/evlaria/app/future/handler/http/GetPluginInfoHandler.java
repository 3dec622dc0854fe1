/*
 * Parses the plugin-info reply and, on code 200, completes the future with its data; nothing is
 * cached or stored between calls.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.resp.PluginResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;

import org.json.JSONException;

public class GetPluginInfoHandler extends EvlaRiaHttpHandler {
    public GetPluginInfoHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(MessageEvent e) throws JSONException {
        super.onHandle(e);
        String jsonString = (String) e.getData();
        PluginResp pluginResp = mGson.fromJson(jsonString, PluginResp.class);
        if (pluginResp.getCode() == 200) {
            // Any other code leaves the future without a result from this handler.
            e.getFuture().commitComplete(pluginResp.getData());
        }
    }


}
