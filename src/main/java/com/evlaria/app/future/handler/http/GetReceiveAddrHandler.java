/*
 * Parses the receive-address response and, on code 200, completes the future with the address
 * list. Before that, the first address of a non-empty list is turned back into JSON and stored in
 * preferences under the current user's id. The user is read from EvlaRiaApplication.mUser.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.base.Address;
import com.evlaria.app.data.bean.resp.GetReceiveAddrResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;
import com.evlaria.app.system.global.EvlaRiaApplication;

import java.util.List;

import org.json.JSONException;

public class GetReceiveAddrHandler extends EvlaRiaHttpHandler {


    public GetReceiveAddrHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(MessageEvent event) throws JSONException {
        super.onHandle(event);
        String httpResult = (String) event.getData();
        GetReceiveAddrResp resp = mGson.fromJson(httpResult, GetReceiveAddrResp.class);
        if (resp.getCode() == 200) {
            List<Address> addrs = resp.getData();
            //缓存默认的收获地址
            if (addrs != null && !addrs.isEmpty()) {
                String userAddr = mGson.toJson(addrs.get(0));
                // The null check guards the getUserId call. With no user set, the address is not
                // stored, but the future is still completed below.
                if (EvlaRiaApplication.mUser != null)
                    EvlaRiaApplication.mPreferences.setAddress(EvlaRiaApplication.mUser.getUserId(), userAddr);
            }
            event.getFuture().commitComplete(resp.getData());
        }
    }
}
