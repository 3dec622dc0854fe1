/*
 * Parses the receive-address reply and, on code 200, stores that address as JSON in preferences
 * keyed by the current user's id, then completes the future with the address object. If there is
 * no current user, the preferences write is skipped but the future still completes.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.base.Address;
import com.evlaria.app.data.bean.resp.ReceiveAddrResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;
import com.evlaria.app.system.global.EvlaRiaApplication;

import org.json.JSONException;

public class ReceiveAddrHandler extends EvlaRiaHttpHandler {

    public ReceiveAddrHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(MessageEvent msg) throws JSONException {
        super.onHandle(msg);

        String result = (String) msg.getData();
        ReceiveAddrResp resp = mGson.fromJson(result, ReceiveAddrResp.class);
        if (resp.getCode() == 200) {
            Address address = resp.getData();
            // The address is turned back into a JSON string because preferences store it as text.
            String json = mGson.toJson(address);
            // The null check guards the getUserId() call; the commit below runs either way.
            if (EvlaRiaApplication.mUser != null) {
                EvlaRiaApplication.mPreferences.setAddress(EvlaRiaApplication.mUser.getUserId(), json);
            }
            msg.getFuture().commitComplete(address);
        }
    }
}
