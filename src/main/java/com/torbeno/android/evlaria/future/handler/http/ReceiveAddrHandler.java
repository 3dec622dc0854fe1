/*
 * Fetches the receiving address and keeps a per-user copy in preferences. On code 200, the Address
 * from the reply is serialized back to JSON with the same Gson instance and stored under the
 * current user's id. The future then completes with the Address object itself; other codes fail it
 * with the server message.
 */
package com.torbeno.android.evlaria.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.evlaria.data.bean.base.Address;
import com.torbeno.android.evlaria.data.bean.resp.ReceiveAddrResp;
import com.torbeno.android.evlaria.future.base.AustriaHttpHandler;
import com.torbeno.android.evlaria.system.global.AustriaApplication;

public class ReceiveAddrHandler extends AustriaHttpHandler {

    public ReceiveAddrHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(MessageEvent event) throws Exception {
        String data = (String) event.getData();

        ReceiveAddrResp resp = mGson.fromJson(data, ReceiveAddrResp.class);

        if (resp.getCode() == 200) {
            Address addr = resp.getData();
            String addrJson = mGson.toJson(addr);
            // With no signed-in user the address is not stored, but the future still completes
            // with it.
            if (AustriaApplication.mUser != null) {
                AustriaApplication.mPreferences.setAddress(AustriaApplication.mUser.getUserId(), addrJson);
            }
            event.getFuture().commitComplete(addr);
        }
        else {
            event.getFuture().commitException(null, new Exception(resp.getMsg()));
        }
    }
}
