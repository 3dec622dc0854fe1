/*
 * Parses the reply with the shared Gson into GetFilterWordsResp and, on code 200, completes the
 * event's future with its data payload; other codes leave the future uncommitted here.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.resp.GetFilterWordsResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;

import org.apache.http.HttpStatus;
import org.json.JSONException;

public class ActivityLotteryShareHandler extends EvlaRiaHttpHandler {

    public ActivityLotteryShareHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(MessageEvent event) throws JSONException {
        super.onHandle(event);
        // The event's data is cast to String, so by this point it must hold the raw reply body.
        String resp = (String) event.getData();
        GetFilterWordsResp getFilterWordsResp = mGson.fromJson(resp, GetFilterWordsResp.class);

        if (getFilterWordsResp.getCode() == HttpStatus.SC_OK) {
            event.getFuture().commitComplete(getFilterWordsResp.getData());
        }
    }

}
