/*
 * Loads the current user's topics page by page. onEncode keeps the requested page number. onHandle
 * parses the JSON reply, stores page 1 in the topic-list cache under a key that includes the
 * logged-in user's id, and completes the future with the whole response object.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.req.GetMyTopicsReq;
import com.evlaria.app.data.bean.resp.GetMyTopicsResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;
import com.evlaria.app.system.constant.EvlaRiaCst$REQUEST_API;
import com.evlaria.app.system.global.EvlaRiaApplication;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class GetMyTopicsHandler extends EvlaRiaHttpHandler {
    /**
     * Defaults to 1, so an event without a GetMyTopicsReq is treated as a first-page request.
     */
    private int mPageNum = 1;

    public GetMyTopicsHandler(Context context) {
        super(context);
    }

    @Override
    public boolean onEncode(MessageEvent e) throws UnsupportedEncodingException {
        GetMyTopicsReq content = (GetMyTopicsReq) e.getData();
        if (content != null) {
            mPageNum = content.getPage();
        }
        return super.onEncode(e);
    }

    @Override
    public void onHandle(MessageEvent e) throws JSONException {
        super.onHandle(e);
        String jsonString = (String) e.getData();
        GetMyTopicsResp getMyTopicsResp = mGson.fromJson(jsonString,
                GetMyTopicsResp.class);
        if (200 == getMyTopicsResp.getCode()) {// 请求成功
            // Caching needs EvlaRiaApplication.mUser because the key includes its id; e.g. user
            // "42" gives GET_MY_TOPICS + "/42/1".
            if (mPageNum == 1 && EvlaRiaApplication.mUser != null) {
                String complete_key = EvlaRiaCst$REQUEST_API.GET_MY_TOPICS + "/" + EvlaRiaApplication.mUser.getUserId() + "/" + mPageNum;
                EvlaRiaApplication.mCacheFactory.getMyTopicListCache().save(complete_key, getMyTopicsResp.getData());
            }
            // The full response, not just getData(), is committed, so the caller also sees the
            // code and message.
            e.getFuture().commitComplete(getMyTopicsResp);
        }
    }
}
