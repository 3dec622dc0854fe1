/*
 * Fetches a recommended GetTaShuoListResp page and completes the future with its data on code 200.
 * A page-0 result is cached under one fixed key. onEncode copies the page from the GetTaShuoReq
 * into mPage before delegating to super.onEncode. onHandle reads mPage later, so both calls must
 * run on one instance, in that order.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.sdk.utils.LogUtil;
import com.evlaria.app.data.bean.req.GetTaShuoReq;
import com.evlaria.app.data.bean.resp.GetTaShuoListResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;
import com.evlaria.app.system.constant.EvlaRiaCst$REQUEST_API;
import com.evlaria.app.system.global.EvlaRiaApplication;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class GetRecommendTaShuoHandler extends EvlaRiaHttpHandler {

    /**
     * Defaults to 0, so a null request bean on a fresh instance still counts as the first page,
     * and its result is cached.
     */
    private int mPage = 0;

    public GetRecommendTaShuoHandler(Context context) {
        super(context);
    }

    @Override
    public boolean onEncode(MessageEvent event) throws UnsupportedEncodingException {
        GetTaShuoReq reqBean = (GetTaShuoReq) event.getData();
        if (reqBean != null) {
            this.mPage = reqBean.getPage();
        }
        return super.onEncode(event);
    }

    @Override
    public void onHandle(MessageEvent event) throws JSONException {
        super.onHandle(event);
        String httpResult = (String) event.getData();
        GetTaShuoListResp resp = mGson.fromJson(httpResult, GetTaShuoListResp.class);
        if (resp.getCode() == 200) {
            if (mPage == 0) {
                // The key has no page or user part, so each new page-0 result replaces the
                // previously cached one.
                String cacheKey = EvlaRiaCst$REQUEST_API.GET_TA_SHUO_RECOMMEND;
                LogUtil.d("------> onComplete.cache.key=" + cacheKey);
                EvlaRiaApplication.mCacheFactory.getTaShuoListCache().save(cacheKey, resp.getData());
            }
            event.getFuture().commitComplete(resp.getData());
        }
    }

}
