/*
 * Fetches the designer tag list, caches it in the designer tag cache when it is a non-empty list,
 * and completes the future with the data on code 200.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.sdk.utils.ListUtil;
import com.evlaria.app.data.bean.resp.GetDesignerTypeListResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;
import com.evlaria.app.system.constant.EvlaRiaCst;
import com.evlaria.app.system.constant.EvlaRiaCst$REQUEST_API;
import com.evlaria.app.system.global.EvlaRiaApplication;

import java.util.List;

import org.json.JSONException;

public class GetDesignerTypeListHandler extends EvlaRiaHttpHandler{
    public GetDesignerTypeListHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(MessageEvent mme) throws JSONException {
        super.onHandle(mme);
        String json = (String) mme.getData();

        GetDesignerTypeListResp res = mGson.fromJson(json, GetDesignerTypeListResp.class);
        if (res.getCode() == 200) {
            // The data is cast to List for the emptiness check. The cache key is the bare list
            // constant, which the tag-filtered list handler uses only as a prefix and in a
            // different cache. An empty or null list is still committed but not cached.
            if (res.getData() != null && ListUtil.isNotEmpty((List) res.getData())){
            EvlaRiaApplication.mCacheFactory
                .getDesignerTagCache()
                .save(EvlaRiaCst$REQUEST_API.GET_DESIGNER_LIST, res.getData());
            }
            mme.getFuture().commitComplete(res.getData());
        }
    }
}
