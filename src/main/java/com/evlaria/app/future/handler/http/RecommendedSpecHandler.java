/*
 * Parses the recommended-items reply and, on code 200, completes the future with the response's
 * data payload. Any other code commits nothing, so callers get neither a result nor an error from
 * this method.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.resp.RecommondSpecResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;

import org.json.JSONException;

/**
 * 获取推荐周边
 */
public class RecommendedSpecHandler extends EvlaRiaHttpHandler {

    public RecommendedSpecHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(MessageEvent msg) throws JSONException {
        super.onHandle(msg);

        String result = (String) msg.getData();
        RecommondSpecResp resp = mGson.fromJson(result, RecommondSpecResp.class);
        if (resp.getCode() == 200) {
            // Only getData() reaches the caller.
            msg.getFuture().commitComplete(resp.getData());
        }
    }
}
