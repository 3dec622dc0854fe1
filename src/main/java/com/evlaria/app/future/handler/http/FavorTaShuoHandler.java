/*
 * Copies id and op from the request while encoding. After a 200 reply it broadcasts them and
 * completes the future with true.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.req.FavorTaShuoReq;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;
import com.evlaria.app.system.global.IntentManager;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class FavorTaShuoHandler extends EvlaRiaHttpHandler {

    /**
     * These fields carry state on the handler instance from onEncode to onHandle, so encoding has
     * to run before handling.
     */
    private String id;
    private int op;

    public FavorTaShuoHandler(Context context) {
        super(context);
    }

    @Override
    public boolean onEncode(MessageEvent event) throws UnsupportedEncodingException {
        FavorTaShuoReq req = (FavorTaShuoReq) event.getData();
        // With a null request the fields keep what an earlier call left, or null and 0 on a fresh
        // handler.
        if (req != null) {
            id = req.getId();
            op = req.getOp();
        }
        return super.onEncode(event);
    }

    @Override
    public void onHandle(MessageEvent event) throws JSONException {
        super.onHandle(event);
        String json = (String) event.getData();
        BaseResponse resp = mGson.fromJson(json, BaseResponse.class);
        if (resp.getCode() == 200) {
            IntentManager.sendFaverTaShuoBroadcast(mContext, id, op);
            event.getFuture().commitComplete(true);
        }
    }
}
