/*
 * Parses the seller-category body with the shared mGson. When the code is 200, it completes the
 * event's future with the response data rather than the wrapper, and other codes lead to no commit
 * here.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.resp.GetSellerCategoryResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;

import org.json.JSONException;

public class GetSellerCategoryHandler extends EvlaRiaHttpHandler {

    public GetSellerCategoryHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(MessageEvent event) throws JSONException {
        super.onHandle(event);
        String httpResult = (String) event.getData();
        GetSellerCategoryResp resp = mGson.fromJson(httpResult, GetSellerCategoryResp.class);
        if (resp.getCode() == 200) {
            event.getFuture().commitComplete(resp.getData());
        }
    }

}
