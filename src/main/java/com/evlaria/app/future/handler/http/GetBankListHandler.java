/*
 * Decodes the bank list reply and, on code 200, completes the future with the data field of
 * GetBankListResp.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.resp.GetBankListResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;

import org.json.JSONException;

public class GetBankListHandler extends EvlaRiaHttpHandler {

    public GetBankListHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(MessageEvent event) throws JSONException {
        super.onHandle(event);
        String json = (String) event.getData();
        GetBankListResp resp = mGson.fromJson(json, GetBankListResp.class);
        // A non-200 code leaves the future uncommitted by this method.
        if (resp.getCode() == 200) {
            event.getFuture().commitComplete(resp.getData());
        }
    }
}
