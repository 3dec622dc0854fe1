/*
 * Loads a page of products for an activity. onEncode records the page and activity id. onHandle
 * caches a successful first page under a key built from both, then completes the future with the
 * full response object.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.req.GetActivitesListReq;
import com.evlaria.app.data.bean.resp.GetProductActivitiesResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;
import com.evlaria.app.system.constant.EvlaRiaCst$REQUEST_API;
import com.evlaria.app.system.global.EvlaRiaApplication;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class GetProductActivitesHandler extends EvlaRiaHttpHandler {
    private int mPage = 1;// 请求第几页，默认为1
    private int mActivitiesId = 0;// 活动id

    public GetProductActivitesHandler(Context context) {
        super(context);
    }

    @Override
    public boolean onEncode(MessageEvent e) throws UnsupportedEncodingException {
        GetActivitesListReq request = (GetActivitesListReq) e.getData();
        // A missing request leaves the defaults page 1 and id 0, so such a call is cached as the
        // first page of activity 0.
        if (request != null) {
            mPage = request.getPage();
            mActivitiesId = request.getActivityId();
        }
        return super.onEncode(e);
    }

    @Override
    public void onHandle(MessageEvent e) throws JSONException {
        super.onHandle(e);
        String jsonString = (String) e.getData();
        GetProductActivitiesResp getProductActivitiesResp = mGson.fromJson(jsonString, GetProductActivitiesResp.class);
        if (200 == getProductActivitiesResp.getCode()) {// 请求活动列表成功
            if (mPage == 1) {
                // Because mPage is 1 here, the page segment is always "/1"; e.g. activity 12 gives
                // GET_ACTIVITES + "/1/12".
                String complete_key = EvlaRiaCst$REQUEST_API.GET_ACTIVITES + "/" + mPage + "/" + mActivitiesId;
                // The whole response, code and message included, is cached rather than only
                // getData().
                EvlaRiaApplication.mCacheFactory.getActivitiesCache().save(complete_key, getProductActivitiesResp);
            }
            e.getFuture().commitComplete(getProductActivitiesResp);
        }
    }
}
