/*
 * Reads the cart count from the response. On code 200, it writes the count into
 * EvlaRiaApplication.mUser, stores that user through the user DAO, and only then completes the
 * future with the count. The in-memory and stored user are therefore updated before the result is
 * committed.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.resp.GetShoppingCartNumResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;
import com.evlaria.app.system.global.EvlaRiaApplication;

import org.json.JSONException;

public class GetShoppingCartNumHandler extends EvlaRiaHttpHandler {

    public GetShoppingCartNumHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(MessageEvent event) throws JSONException {
        super.onHandle(event);
        String httpResult = (String) event.getData();
        GetShoppingCartNumResp resp = mGson.fromJson(httpResult, GetShoppingCartNumResp.class);
        if (200 == resp.getCode()) {
            // The shared user object is changed in place, so every holder of
            // EvlaRiaApplication.mUser sees the new cart count.
            EvlaRiaApplication.mUser.setCartNum(resp.getData());
            EvlaRiaApplication.mDaoFactory.getUserDao().addUser(EvlaRiaApplication.mUser);
            event.getFuture().commitComplete(resp.getData());
        }
    }

}
