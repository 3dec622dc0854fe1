/*
 * Decodes the apply category list and, on code 200, completes the future with its
 * ApplyInXqCategoryBean items.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.base.ApplyInXqCategoryBean;
import com.evlaria.app.data.bean.resp.ApplyInXqCategoryListResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;

import java.util.List;

import org.json.JSONException;

public class GetApplyCategoryHandler extends EvlaRiaHttpHandler {

    public GetApplyCategoryHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(MessageEvent event) throws JSONException {
        super.onHandle(event);
        String json = (String) event.getData();
        ApplyInXqCategoryListResp resp = mGson.fromJson(json, ApplyInXqCategoryListResp.class);
        if (resp.getCode() == 200) {
            // The typed local only names the element type. The list goes to the future unchanged,
            // with no caching or filtering.
            List<ApplyInXqCategoryBean> list = resp.getData();
            event.getFuture().commitComplete(list);
        }
    }
}
