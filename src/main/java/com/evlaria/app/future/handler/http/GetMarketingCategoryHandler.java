/*
 * Fetches marketing categories, caches their content under the fixed marketing category constant,
 * and completes the future with that content when the code is 200.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.resp.GetMarketingCategoryResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;
import com.evlaria.app.system.constant.EvlaRiaCst;
import com.evlaria.app.system.constant.EvlaRiaCst$REQUEST_API;
import com.evlaria.app.system.global.EvlaRiaApplication;

import org.json.JSONException;

public class GetMarketingCategoryHandler extends EvlaRiaHttpHandler {

    public GetMarketingCategoryHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(MessageEvent mme) throws JSONException {
        super.onHandle(mme);
        String json = (String) mme.getData();
        
        GetMarketingCategoryResp res = mGson.fromJson(json, GetMarketingCategoryResp.class);
        if (res.getCode() == 200) {
            // Caching and the content commit both require a data object, so a reply without data
            // stores nothing in the cache.
            if (res.getData() != null) {
                EvlaRiaApplication.mCacheFactory.getMarketingCategoryCache()
                    .save(EvlaRiaCst$REQUEST_API.GET_MARKETING_CATEGORY, res.getData().getContent());
                mme.getFuture().commitComplete(res.getData().getContent());
            }
            mme.getFuture().commitComplete(null);
        }
    }
    
}
