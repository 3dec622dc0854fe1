/*
 * Loads one page of a user's GetTaShuoListResp list and caches the first page per user and type.
 * onEncode copies the page, user id and type from the GetTaShuoReq into fields before calling
 * super.onEncode. onHandle reads them once the response arrives, so both calls must run on the
 * same instance, in that order. On code 200 the data completes the future.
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

public class GetTaShuoListHandler extends EvlaRiaHttpHandler {

    private int mPage = 0;
    /**
     * Defaults to an empty string. If getUserId returns null, the string concatenation puts "null"
     * into the cache key.
     */
    private String userId = "";
    private int type = 0;

    public GetTaShuoListHandler(Context context) {
        super(context);
    }

    @Override
    public boolean onEncode(MessageEvent event) throws UnsupportedEncodingException {
        GetTaShuoReq reqBean = (GetTaShuoReq) event.getData();
        if (reqBean != null) {
            this.mPage = reqBean.getPage();
            this.userId = reqBean.getUserId();
            this.type = reqBean.getType();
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
                // For user u1 and type 2, the key is GET_TA_SHUO + "/u1/2", so each user-and-type
                // pair keeps its own cached first page.
                String cacheKey = EvlaRiaCst$REQUEST_API.GET_TA_SHUO + "/" + userId + "/" + type;
                LogUtil.d("------> onComplete.cache.key=" + cacheKey);
                EvlaRiaApplication.mCacheFactory.getTaShuoListCache().save(cacheKey, resp.getData());
            }
            event.getFuture().commitComplete(resp.getData());
        }
    }

}
