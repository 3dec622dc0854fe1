/*
 * Fetches a child category list. The parent id is captured while encoding, and on a 200 reply the
 * list is cached under a key built from that id and passed to the future.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.base.Category;
import com.evlaria.app.data.bean.req.CategoryReq;
import com.evlaria.app.data.bean.resp.CategoryListResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;
import com.evlaria.app.system.constant.EvlaRiaCst$REQUEST_API;
import com.evlaria.app.system.global.EvlaRiaApplication;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;

public class GetCategorySecondHandler extends EvlaRiaHttpHandler {

    /**
     * Per-request state set in onEncode and read in onHandle. It keeps its earlier value, or 0,
     * when the request is null.
     */
    private long id;

    public GetCategorySecondHandler(Context context) {
        super(context);
    }

    @Override
    public boolean onEncode(MessageEvent event) throws UnsupportedEncodingException {
        CategoryReq req = (CategoryReq) event.getData();
        if (req != null) {
            id = req.getId();
        }
        return super.onEncode(event);
    }

    @Override
    public void onHandle(MessageEvent event) throws JSONException {
        super.onHandle(event);
        String json = (String) event.getData();
        CategoryListResp resp = mGson.fromJson(json, CategoryListResp.class);
        List<Category> data = resp.getData();
        if (resp.getCode() == 200) {
            // For example, id 12 gives GET_CATEGORY_LIST + "/12", kept apart from the top-level
            // entry under the bare constant.
            EvlaRiaApplication.mCacheFactory.getCategoryCache().save(EvlaRiaCst$REQUEST_API.GET_CATEGORY_LIST + "/" + id, data);
            event.getFuture().commitComplete(resp.getData());
        }
    }
}
