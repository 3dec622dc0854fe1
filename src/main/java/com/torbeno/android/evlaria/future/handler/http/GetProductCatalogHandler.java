/*
 * Parses the product category list response, caches its data under one fixed key and completes the
 * future with the same data. Because the key never varies, each successful call overwrites the
 * previously cached catalog.
 */
package com.torbeno.android.evlaria.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.evlaria.data.bean.resp.GetProductCatalogResp;
import com.torbeno.android.evlaria.future.base.AustriaHttpHandler;
import com.torbeno.android.evlaria.system.constant.AustriaCst;
import com.torbeno.android.evlaria.system.global.AustriaApplication;

public class GetProductCatalogHandler extends AustriaHttpHandler {

    public GetProductCatalogHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(MessageEvent evt) throws Exception {
        String data = (String)evt.getData();

        GetProductCatalogResp getProductCatalogResp = this.mGson.fromJson(data,GetProductCatalogResp.class);

        if(200 == getProductCatalogResp.getCode()){
            String cacheKey = AustriaCst.REQUEST_API.GET_CATE_LIST;

            AustriaApplication.mCacheFactory.getCateCache().save(cacheKey, getProductCatalogResp.getData());

            evt.getFuture().commitComplete(getProductCatalogResp.getData());
        }else{
            // On any non-200 code nothing is cached, and the failure carries the server message
            // only inside the exception, with a null first argument.
            evt.getFuture().commitException(null,new Exception(getProductCatalogResp.getMsg()));
        }
        
    }


}
