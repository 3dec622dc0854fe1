/*
 * Loads a page of the product list. onEncode records the page, keyword, tag id and outer category
 * id. On a 200 reply, onHandle caches page 0 under a key built from the category and an optional
 * keyword, then completes the future with the product records.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.sdk.utils.LogUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.data.bean.req.GetProductListReq;
import com.evlaria.app.data.bean.resp.GetProductListResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;
import com.evlaria.app.system.constant.EvlaRiaCst$REQUEST_API;
import com.evlaria.app.system.global.EvlaRiaApplication;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class GetProductListHandler extends EvlaRiaHttpHandler {
    /**
     * Page 0 is the first page for this handler, and an event without a request keeps this
     * default.
     */
    private int mPage = 0;
    private String mKeyword;
    private long outCategoryId;

    private int mTagid = 0;

    public GetProductListHandler(Context context) {
        super(context);
    }

    @Override
    public boolean onEncode(MessageEvent e) throws UnsupportedEncodingException {
        GetProductListReq mReq = (GetProductListReq) e.getData();
        if (mReq != null) {
            mPage = mReq.getPageNum();
            mKeyword = mReq.getKeyword();
            mTagid = mReq.getTagId();
            outCategoryId = mReq.getOutCategoryId();
        }
        return super.onEncode(e);
    }

    @Override
    public void onHandle(MessageEvent e) throws JSONException {
        super.onHandle(e);
        String jsonString = (String) e.getData();
        GetProductListResp GetProductListResp = mGson.fromJson(jsonString, GetProductListResp.class);

        if (200 == GetProductListResp.getCode()) {// 服务器状态码为成功
            // Only the first page is cached, so later pages are always fetched fresh.
            if (mPage == 0) {
                String complete_key = EvlaRiaCst$REQUEST_API.GET_PRODUCT_LIST + "/" +
                        outCategoryId;
                // e.g. category 5 with keyword "shoe" gives GET_PRODUCT_LIST + "/5/shoe", while a
                // keyword StringUtil.isBlank reports as blank leaves GET_PRODUCT_LIST + "/5".
                if (!StringUtil.isBlank(mKeyword)) {
                    complete_key += "/" + mKeyword;
                }
                LogUtil.d("------> onComplete.cache.key=" + complete_key);
                EvlaRiaApplication.mCacheFactory.getProductListCache().save(complete_key,
                        GetProductListResp.getData().getRecords());
            }

            // Only getRecords() goes to the caller, not the rest of getData().
            e.getFuture().commitComplete(GetProductListResp.getData().getRecords());
        }
    }
}
