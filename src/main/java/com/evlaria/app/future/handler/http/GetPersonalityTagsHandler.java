/*
 * Parses the personality-tag reply and, on code 200, completes the future with its data; encoding
 * is left entirely to the base class.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.resp.PsersonalityTagsResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class GetPersonalityTagsHandler extends EvlaRiaHttpHandler {

    public GetPersonalityTagsHandler(Context context) {
        super(context);
    }

    /**
     * Only delegates to the base encoder; no request fields are recorded, so onHandle has nothing
     * to build a cache key from.
     */
    @Override
    public boolean onEncode(MessageEvent e) throws UnsupportedEncodingException {
        return super.onEncode(e);
    }

    @Override
    public void onHandle(MessageEvent e) throws JSONException {
        super.onHandle(e);
        String jsonString = (String) e.getData();
        PsersonalityTagsResp mPsersonalityTagsResp = mGson.fromJson(jsonString, PsersonalityTagsResp.class);
        if (mPsersonalityTagsResp.getCode() == 200) {
            // Other codes commit nothing.
            e.getFuture().commitComplete(mPsersonalityTagsResp.getData());
        }
    }
}
