/*
 * Parses the response body into a WeiXinToken and completes the future with that object.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.base.WeiXinToken;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;

import org.json.JSONException;

public class GetWeiXinTokenHandler extends EvlaRiaHttpHandler {
    public GetWeiXinTokenHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(MessageEvent message) throws JSONException {
        super.onHandle(message);
        final String json = (String) message.getData();
        final WeiXinToken token = mGson.fromJson(json, WeiXinToken.class);
        
        // No result code is checked, unlike most handlers here: whatever the JSON decodes to is
        // committed as it is.
        message.getFuture().commitComplete(token);
    }

}
