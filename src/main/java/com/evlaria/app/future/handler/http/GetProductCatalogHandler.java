/*
 * Fetches the product category tree. Each 200 reply is written to the category cache under a fixed
 * key and passed to the future. Any other code is reported as an exception carrying the server
 * message.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.resp.GetProductCatalogResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;
import com.evlaria.app.system.constant.EvlaRiaCst$REQUEST_API;
import com.evlaria.app.system.global.EvlaRiaApplication;

import org.json.JSONException;

public class GetProductCatalogHandler extends EvlaRiaHttpHandler {
    public GetProductCatalogHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(MessageEvent e) throws JSONException {
        super.onHandle(e);
        String jsonString = (String) e.getData();
        GetProductCatalogResp getProductCatalogResp = mGson.fromJson(jsonString, GetProductCatalogResp.class);
        if (200 == getProductCatalogResp.getCode()) {// 请求分类成功
            // The key is the endpoint constant alone, so each successful fetch overwrites the
            // single cached catalog.
            String complete_key = EvlaRiaCst$REQUEST_API.GET_CATE_LIST;
            EvlaRiaApplication.mCacheFactory.getCateCache().save(complete_key, getProductCatalogResp.getData());
            e.getFuture().commitComplete(getProductCatalogResp.getData());
        } else {
            // The first argument is null here, whereas GetPrivilegeHandler passes true or false.
            e.getFuture().commitException(null, new Exception(getProductCatalogResp.getMsg()));
        }
    }
}
