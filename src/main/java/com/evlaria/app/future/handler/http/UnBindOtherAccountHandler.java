/*
 * Unbinds a third-party account. onEncode stores the request, and onHandle later reads it to clear
 * the matching binding on the shared user, save that user and broadcast the change. The calls must
 * run in that order on the same instance, because onHandle depends on the field that onEncode
 * sets.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.data.bean.req.UnBindOtherAccountReq;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

/**
 * 解绑第三方账号
 */
public class UnBindOtherAccountHandler extends EvlaRiaHttpHandler {
    /**
     * Request saved by onEncode; it supplies the auth site and auth id that are used after a
     * successful response.
     */
    private UnBindOtherAccountReq mUnBindOtherAccountReq;

    public UnBindOtherAccountHandler(Context pContext) {
        super(pContext);
    }

    @Override
    public boolean onEncode(MessageEvent pEvent)
            throws UnsupportedEncodingException {
        // Saved before the parent encodes it, because in onHandle the event data is the response
        // string, not the request.
        mUnBindOtherAccountReq = (UnBindOtherAccountReq) pEvent.getData();
        return super.onEncode(pEvent);
    }

    @Override
    public void onHandle(MessageEvent pMsg) throws JSONException {
        super.onHandle(pMsg);

        String respStr = (String) pMsg.getData();

        BaseResponse resp = mGson.fromJson(respStr, BaseResponse.class);

        if (resp.getCode() == 200) {
            // A blank auth site skips clearing, saving and the broadcast, but the future still
            // completes with true. Only WEIXIN, WEIBO, QQ or DOUBAN clears a field; any other site
            // clears nothing but still saves the user and broadcasts.
            if (StringUtil.isNotBlank(mUnBindOtherAccountReq.getAuthSite())) {
                if ("WEIXIN".equals(mUnBindOtherAccountReq.getAuthSite())) {
                    EvlaRiaApplication.mUser.setWeixin(null);
                }
                if ("WEIBO".equals(mUnBindOtherAccountReq.getAuthSite())) {
                    EvlaRiaApplication.mUser.setWeibo(null);
                }
                if ("QQ".equals(mUnBindOtherAccountReq.getAuthSite())) {
                    EvlaRiaApplication.mUser.setQq(null);
                }
                if ("DOUBAN".equals(mUnBindOtherAccountReq.getAuthSite())) {
                    EvlaRiaApplication.mUser.setDouban(null);
                }
                EvlaRiaApplication.mDaoFactory.getUserDao().addUser(EvlaRiaApplication.mUser);

                //发送广播
                IntentManager.sendAccountBindBroadcast(mContext, "unBind",
                        mUnBindOtherAccountReq.getAuthSite(),
                        mUnBindOtherAccountReq.getAuthId());
            }
            pMsg.getFuture().commitComplete(true);

        }


    }
}
