/*
 * Parses one page of products for an activity and caches the first page whole. onEncode copies the
 * page and activity id from the request, and onHandle uses them for the cache key. The stored
 * values are therefore those of the latest encoded request.
 */
package com.torbeno.android.evlaria.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.evlaria.data.bean.req.GetActivitesListReq;
import com.torbeno.android.evlaria.data.bean.resp.GetProductActivitiesResp;
import com.torbeno.android.evlaria.future.base.AustriaHttpHandler;
import com.torbeno.android.evlaria.system.constant.AustriaCst;
import com.torbeno.android.evlaria.system.global.AustriaApplication;

public class GetProductActivitesHandler extends AustriaHttpHandler {
    /**
     * These defaults stay in place when the request is null, so a null request counts as the first
     * page of activity 0.
     */
    private int mPage = 1;
    private int mActivitiesId = 0;

    public GetProductActivitesHandler(Context context) {
        super(context);
    }

    @Override
    public boolean onEncode(MessageEvent evt) throws Exception {
        GetActivitesListReq getActivitesListReq = (GetActivitesListReq)evt.getData();
        if(getActivitesListReq!=null){
            mPage = getActivitesListReq.getPage();
            mActivitiesId = getActivitesListReq.getActivityId();
        }
        return super.onEncode(evt);
    }

    @Override
    public void onHandle(MessageEvent evt) throws Exception {

        String data = (String)evt.getData();

        GetProductActivitiesResp getProductActivitiesResp = this.mGson.fromJson(data,GetProductActivitiesResp.class);

        if(200 == getProductActivitiesResp.getCode()){
            // Page 1 is the first page here. The key is GET_ACTIVITES + "/1/" + activity id,
            // giving GET_ACTIVITES/1/5 for activity 5. The whole response object is cached and
            // returned, not just its data.
            if(mPage==1){
                String cacheKey = AustriaCst.REQUEST_API.GET_ACTIVITES+"/"+mPage+"/"+mActivitiesId;

                //缓存第一页的数据
                AustriaApplication.mCacheFactory.getActivitiesCache().save(cacheKey, getProductActivitiesResp);
            }
            evt.getFuture().commitComplete(getProductActivitiesResp);


        }else{
            evt.getFuture().commitException(null,new Exception(getProductActivitiesResp.getMsg()));
        }

    }
}
