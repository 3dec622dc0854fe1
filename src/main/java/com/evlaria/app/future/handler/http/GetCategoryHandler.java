/*
 * Decodes the top-level category list. On code 200 it saves the list in the category cache under
 * GET_CATEGORY_LIST, then completes the future with it.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.base.Category;
import com.evlaria.app.data.bean.resp.CategoryListResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;
import com.evlaria.app.system.constant.EvlaRiaCst$REQUEST_API;
import com.evlaria.app.system.global.EvlaRiaApplication;

import java.util.List;

import org.json.JSONException;

public class GetCategoryHandler extends EvlaRiaHttpHandler {

    public GetCategoryHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(MessageEvent event) throws JSONException {
        super.onHandle(event);
        String json = (String) event.getData();
        CategoryListResp resp = mGson.fromJson(json, CategoryListResp.class);
        // The data is read before the code check but is only used on success.
        List<Category> data = resp.getData();
        if (resp.getCode() == 200) {
            // The fixed key means each successful reply replaces the cached list;
            // GetCategorySecondHandler stores child lists in the same cache under suffixed keys.
            EvlaRiaApplication.mCacheFactory.getCategoryCache().save(EvlaRiaCst$REQUEST_API.GET_CATEGORY_LIST, data);
            event.getFuture().commitComplete(resp.getData());
        }
    }
}
