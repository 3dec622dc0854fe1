/*
 * Decodes the reply as FavorTaShuoLikeListResp and, on code 200, completes the future with its
 * data.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.resp.FavorTaShuoLikeListResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class FavorTaShuoListHandler extends EvlaRiaHttpHandler {

    public FavorTaShuoListHandler(Context context) {
        super(context);
    }

    /**
     * The override adds nothing to the base encoding and only delegates to it.
     */
    @Override
    public boolean onEncode(MessageEvent event) throws UnsupportedEncodingException {
        return super.onEncode(event);
    }

    @Override
    public void onHandle(MessageEvent event) throws JSONException {
        super.onHandle(event);
        String json = (String) event.getData();
        FavorTaShuoLikeListResp resp = mGson.fromJson(json, FavorTaShuoLikeListResp.class);
        // Codes other than 200 commit nothing, and only the data, not its wrapper, reaches the
        // future.
        if (resp.getCode() == 200) {
            event.getFuture().commitComplete(resp.getData());
        }
    }
}
