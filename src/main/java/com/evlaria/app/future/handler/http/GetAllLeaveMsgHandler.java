/*
 * Remembers the requested page during encoding. On a 200 reply it caches page 0 under a per-user
 * key, then completes the future with the data.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.req.AllLeaveReq;
import com.evlaria.app.data.bean.resp.AllLeaveResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;
import com.evlaria.app.system.constant.EvlaRiaCst$REQUEST_API;
import com.evlaria.app.system.global.EvlaRiaApplication;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class GetAllLeaveMsgHandler extends EvlaRiaHttpHandler {

    /**
     * Stays 0 when no request is supplied, and 0 counts as the first page here.
     */
    private int mPage;

    public GetAllLeaveMsgHandler(Context context) {
        super(context);
    }

    @Override
    public boolean onEncode(MessageEvent event) throws UnsupportedEncodingException {
        AllLeaveReq req = (AllLeaveReq) event.getData();
        if (req != null) {
            mPage = req.getPage();
        }
        return super.onEncode(event);
    }

    @Override
    public void onHandle(MessageEvent event) throws JSONException {
        super.onHandle(event);
        String json = (String) event.getData();
        AllLeaveResp resp = mGson.fromJson(json, AllLeaveResp.class);
        if (resp.getCode() == 200) {
            // Here page 0 is the cached page, whereas FriendTrendHandler caches page 1.
            if (mPage == 0) {
                String userId = "";
                if (EvlaRiaApplication.mUser != null) {
                    userId = EvlaRiaApplication.mUser.getUserId();
                }
                // The key is GET_ALL_LEAVE_MSG + "/" + user id; with no signed-in user, the key
                // carries no user part.
                EvlaRiaApplication.mCacheFactory.getAllLeaveMsgCache().save(EvlaRiaCst$REQUEST_API.GET_ALL_LEAVE_MSG + "/" + userId, resp.getData());
            }
            event.getFuture().commitComplete(resp.getData());
        }
    }
}
