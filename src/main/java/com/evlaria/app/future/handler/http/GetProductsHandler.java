/*
 * Decodes a product-list response, hands the records list to the event's future, and caches
 * unfiltered first-page results per category. onEncode copies the page number, keyword, tag id and
 * category id from the GetProductListReq into fields before calling super.onEncode. onHandle reads
 * those fields when the response arrives, so both calls must run on the same instance, in that
 * order. Any code other than 200 completes the future exceptionally with the server's message.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.sdk.utils.LogUtil;
import com.evlaria.app.data.bean.req.GetProductListReq;
import com.evlaria.app.data.bean.resp.GetProductListResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;
import com.evlaria.app.system.constant.EvlaRiaCst$REQUEST_API;
import com.evlaria.app.system.global.EvlaRiaApplication;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

/**
 * 描述：Handle商品列表相关的信息
 */
public class GetProductsHandler extends EvlaRiaHttpHandler {

    /**
     * Starts at 1. If onEncode gets a null request bean, the page-0 cache branch in onHandle is
     * skipped unless an earlier request set the page to 0.
     */
    private int mPage = 1;
    private String mKeyword;
    private int mTagid = 0;
    private long outCategoryId;

    public GetProductsHandler(Context context) {
        super(context);
    }

    @Override
    public boolean onEncode(MessageEvent event) throws UnsupportedEncodingException {
        GetProductListReq reqBean = (GetProductListReq) event.getData();
        if (reqBean != null) {
            this.mPage = reqBean.getPageNum();
            this.mKeyword = reqBean.getKeyword();
            this.mTagid = reqBean.getTagId();
            this.outCategoryId = reqBean.getOutCategoryId();
        }
        return super.onEncode(event);
    }

    @Override
    public void onHandle(MessageEvent event) throws JSONException {
        super.onHandle(event);
        String httpResult = (String) event.getData();
        GetProductListResp resp = mGson.fromJson(httpResult, GetProductListResp.class);
        if (resp.getCode() == 200) {
            // Only the first page, 0, without a keyword is cached. The key is the list API constant followed by the
            // category id, so category 12 gives GET_PRODUCT_LIST + "12".
            if (mPage == 0 && (mKeyword == null || mKeyword.isEmpty())) {
                String cacheKey = EvlaRiaCst$REQUEST_API.GET_PRODUCT_LIST + outCategoryId;
                LogUtil.d("------> onComplete.cache.key=" + cacheKey);
                EvlaRiaApplication.mCacheFactory.getProductListCache().save(cacheKey, resp.getData().getRecords());
            }
            event.getFuture().commitComplete(resp.getData().getRecords());
        } else {
            // The first argument is null, so the only description of the failure is the Exception
            // built from resp.getMsg().
            event.getFuture().commitException(null, new Exception(resp.getMsg()));
        }

    }

}
