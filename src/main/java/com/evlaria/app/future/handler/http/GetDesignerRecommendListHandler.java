/*
 * Parses the recommended designer list with the same response type as the tag-filtered list and
 * completes the future with its data on code 200. Nothing is cached, and other codes leave the
 * future uncompleted by this handler.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.resp.GetDesignerNewListResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;

import org.json.JSONException;

public class GetDesignerRecommendListHandler extends EvlaRiaHttpHandler{

    public GetDesignerRecommendListHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(MessageEvent mme) throws JSONException {
        super.onHandle(mme);
        String json = (String) mme.getData();

        GetDesignerNewListResp res = mGson.fromJson(json, GetDesignerNewListResp.class);
        if (res.getCode() == 200) {
            mme.getFuture().commitComplete(res.getData());
        }
    }
}
