/*
 * Parses the privilege reply and maps its code to one of three outcomes on the future. Code 200
 * completes it with the data. Any other code commits an exception carrying the server message,
 * flagged true for codes 700–799 and false otherwise.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.resp.GetPrivilegeResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;

import org.json.JSONException;

public class GetPrivilegeHandler extends EvlaRiaHttpHandler {

    public GetPrivilegeHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(MessageEvent e) throws JSONException {
        super.onHandle(e);
        String jsonString = (String) e.getData();
        GetPrivilegeResp getPrivilegeResp = mGson.fromJson(jsonString,
                GetPrivilegeResp.class);
        if (200 == getPrivilegeResp.getCode()) {// 请求成功
            e.getFuture().commitComplete(getPrivilegeResp.getData());
        } else if (700 <= getPrivilegeResp.getCode() && getPrivilegeResp.getCode() <= 799) {
            e.getFuture().commitException(true, new Exception(getPrivilegeResp.getMsg()));
        } else {
            e.getFuture().commitException(false, new Exception(getPrivilegeResp.getMsg()));
        }
    }
}
