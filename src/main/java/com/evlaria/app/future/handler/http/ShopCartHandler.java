/*
 * Parses the shopping-cart reply and, on code 200, completes the future with the whole parsed
 * response. Callers therefore get the code and message along with the cart data. Other codes
 * commit nothing.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.resp.ShopCartResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;

import org.json.JSONException;

public class ShopCartHandler extends EvlaRiaHttpHandler
{
    public ShopCartHandler(Context context)
    {
        super(context);
    }

    @Override
    public void onHandle(MessageEvent msg) throws JSONException
    {
        super.onHandle(msg);

        String result = (String) msg.getData();
        ShopCartResp resp=mGson.fromJson(result, ShopCartResp.class);
        if (resp.getCode() == 200)
        {
            // The response object itself is committed, not getData().
            msg.getFuture().commitComplete(resp);
        }
    }
}
