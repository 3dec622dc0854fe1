/*
 * Loads a page of hot topics and caches page 1 of unfiltered listings. onEncode keeps the request
 * and its page number, and onHandle uses both when the reply arrives, so onEncode must run first
 * on the same instance. The future receives the whole response, not only its data.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.data.bean.req.GetHotTopicsReq;
import com.evlaria.app.data.bean.resp.GetHotTopicsResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;
import com.evlaria.app.system.constant.EvlaRiaCst;
import com.evlaria.app.system.constant.EvlaRiaCst$REQUEST_API;
import com.evlaria.app.system.global.EvlaRiaApplication;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

/**
 * 
 * 获取热门话题列表 
 *
 */
public class GetHotTopicsHandler extends EvlaRiaHttpHandler {
    /**
     * The request is kept whole because onHandle needs its keyword as well as its page.
     */
    private GetHotTopicsReq req;
    private int mPageNum;
    
    public GetHotTopicsHandler(Context context) {
        super(context);
    }
    
    @Override
    public boolean onEncode(MessageEvent mme) throws UnsupportedEncodingException {
        req = (GetHotTopicsReq) mme.getData();
        if (null != req) {
            mPageNum = req.getPage();
        }
        return super.onEncode(mme);
    }

    @Override
    public void onHandle(MessageEvent mme) throws JSONException {
        super.onHandle(mme);
        String json = (String) mme.getData();
        
        GetHotTopicsResp res = mGson.fromJson(json, GetHotTopicsResp.class);
        if(200 == res.getCode()){
            // Only page 1 with an empty keyword is cached, under the topics constant followed by
            // "/1". Keyword searches are never cached, so they cannot overwrite the plain list.
            if (mPageNum == 1 && 
                    StringUtil.isEmpty(req.getKeyword())) {
                //缓存第一页数据
                String cache_key = EvlaRiaCst$REQUEST_API.GET_HOT_TOPICS + "/"
                        + mPageNum;
                EvlaRiaApplication.mCacheFactory.getHotTopicListCache().save(cache_key,
                        res.getData());
            }
            mme.getFuture().commitComplete(res);
        }
    }

}
