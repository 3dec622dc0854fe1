/*
 * Records the page during encoding. On a 200 reply it stores page-0 data in the TaShuo list cache,
 * then completes the future with the same data.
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

public class GetAttentionTaShuoHandler extends EvlaRiaHttpHandler {

    /**
     * Starts at 0, so a null request is treated as the first page and its reply is cached.
     */
    private int mPage = 0;

    public GetAttentionTaShuoHandler(Context context) {
        super(context);
    }

    @Override
    public boolean onEncode(MessageEvent event) throws UnsupportedEncodingException {
        GetTaShuoReq req = (GetTaShuoReq) event.getData();
        if (req != null) {
            mPage = req.getPage();
        }
        return super.onEncode(event);
    }

    @Override
    public void onHandle(MessageEvent event) throws JSONException {
        super.onHandle(event);
        String json = (String) event.getData();
        GetTaShuoListResp resp = mGson.fromJson(json, GetTaShuoListResp.class);
        if (resp.getCode() == 200) {
            if (mPage == 0) {
                // The key is the endpoint constant alone, with no user id. All users share one
                // cache entry, and each page-0 reply overwrites it.
                String cacheKey = EvlaRiaCst$REQUEST_API.GET_ATTENTIONS_TA_SHUO;
                LogUtil.d("------> onComplete.cache.key=" + cacheKey);
                EvlaRiaApplication.mCacheFactory.getTaShuoListCache().save(cacheKey, resp.getData());
            }
            event.getFuture().commitComplete(resp.getData());
        }
    }
}
