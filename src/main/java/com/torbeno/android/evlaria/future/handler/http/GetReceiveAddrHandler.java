/*
 * Parses the user's receiving address list, remembers the first address in preferences, and
 * completes the future with the list.
 */
package com.torbeno.android.evlaria.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.evlaria.data.bean.base.Address;
import com.torbeno.android.evlaria.data.bean.resp.GetReceiveAddrResp;
import com.torbeno.android.evlaria.future.base.AustriaHttpHandler;
import com.torbeno.android.evlaria.system.global.AustriaApplication;

import java.util.List;

public class GetReceiveAddrHandler extends AustriaHttpHandler {

    public GetReceiveAddrHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(MessageEvent evt) throws Exception {
        String data = (String)evt.getData();

        GetReceiveAddrResp getReceiveAddrResp = mGson.fromJson(data,GetReceiveAddrResp.class);

        if (getReceiveAddrResp.getCode() == 200) {

            List<Address> addressList = getReceiveAddrResp.getData();

            // remember the first address for the current user
            if (addressList != null && !addressList.isEmpty()) {
                // The first address is stored in its Gson JSON form, keyed by the current user's
                // id. When mUser is null nothing is stored, but the future still completes.
                String json = mGson.toJson(addressList.get(0));
                if(null != AustriaApplication.mUser){
                    AustriaApplication.mPreferences.setAddress(AustriaApplication.mUser.getUserId(),json);
                }
            }

            evt.getFuture().commitComplete(getReceiveAddrResp.getData());
        }else{
            // Non-200 codes fail the future with a null first argument and the server message in
            // the exception.
            evt.getFuture().commitException(null,new Exception(getReceiveAddrResp.getMsg()));
        }
    }
}
