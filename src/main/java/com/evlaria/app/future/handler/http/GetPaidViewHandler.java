/*
 * Parses the paid-view reply and, only for code 200, completes the future with its data; no fields
 * are kept, and other codes commit nothing.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.resp.GetPaidViewResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;

import org.json.JSONException;

public class GetPaidViewHandler extends EvlaRiaHttpHandler {

    public GetPaidViewHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(MessageEvent e) throws JSONException {
        super.onHandle(e);
        String jsonString = (String) e.getData();
        GetPaidViewResp getPaidViewResp = mGson.fromJson(jsonString,
                GetPaidViewResp.class);
        // Failure codes are not turned into an exception here, unlike GetPrivilegeHandler.
        if (getPaidViewResp.getCode() == 200) {
            e.getFuture().commitComplete(getPaidViewResp.getData());
        }
    }


}
