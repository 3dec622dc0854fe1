/*
 * Records the result of binding a third-party account. onEncode keeps the whole outgoing request,
 * and onHandle reads its auth site after a 200 reply to decide which account field of the global
 * user receives the returned data, broadcasts the bind, and stores the user through the DAO.
 * onEncode must therefore run before onHandle for each request.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.data.bean.req.BindOtherAccountReq;
import com.evlaria.app.data.bean.resp.BindOtherAccountResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpStatus;
import org.json.JSONException;

public class BindOtherAccountHandler extends EvlaRiaHttpHandler {

    /**
     * Request saved by onEncode; onHandle dereferences it, so it must be non-null when a 200 reply
     * arrives.
     */
    private BindOtherAccountReq mBindOtherAccountReq;

    public BindOtherAccountHandler(Context context) {
        super(context);
    }

    @Override
    public boolean onEncode(MessageEvent event) throws UnsupportedEncodingException {
        mBindOtherAccountReq = (BindOtherAccountReq) event.getData();
        return super.onEncode(event);
    }

    @Override
    public void onHandle(MessageEvent event) throws JSONException {
        super.onHandle(event);
        String resp = (String) event.getData();
        BindOtherAccountResp bindOtherAccountResp = mGson.fromJson(resp, BindOtherAccountResp.class);
        if (bindOtherAccountResp.getCode() == HttpStatus.SC_OK) {

            // A blank auth site skips every field update, broadcast and DAO write, but the future
            // is still completed below.
            if (StringUtil.isNotBlank(mBindOtherAccountReq.getAuthSite())) {

                // Site names are matched case-sensitively against four literals; for example
                // "WEIXIN" sets the Weixin field and broadcasts "bind" with that site and the
                // returned value, while "weixin" matches nothing.
                if ("WEIXIN".equals(mBindOtherAccountReq.getAuthSite())) {
                    EvlaRiaApplication.mUser.setWeixin(bindOtherAccountResp.getData());
                    IntentManager.sendAccountBindBroadcast(mContext, "bind",
                            "WEIXIN",
                            bindOtherAccountResp.getData());
                }

                if ("WEIBO".equals(mBindOtherAccountReq.getAuthSite())) {
                    EvlaRiaApplication.mUser.setWeibo(bindOtherAccountResp.getData());
                    IntentManager.sendAccountBindBroadcast(mContext, "bind",
                            "WEIBO",
                            bindOtherAccountResp.getData());
                }

                if ("QQ".equals(mBindOtherAccountReq.getAuthSite())) {
                    EvlaRiaApplication.mUser.setQq(bindOtherAccountResp.getData());
                    IntentManager.sendAccountBindBroadcast(mContext, "bind",
                            "QQ",
                            bindOtherAccountResp.getData());

                }

                if ("DOUBAN".equals(mBindOtherAccountReq.getAuthSite())) {
                    EvlaRiaApplication.mUser.setDouban(bindOtherAccountResp.getData());
                    IntentManager.sendAccountBindBroadcast(mContext, "bind",
                            "DOUBAN",
                            bindOtherAccountResp.getData());
                }

                // Runs for any non-blank site, including one that matches none of the four
                // literals, in which case the unchanged user is stored.
                EvlaRiaApplication.mDaoFactory.getUserDao().addUser(EvlaRiaApplication.mUser);
            }

            event.getFuture().commitComplete(bindOtherAccountResp.getData());
        }
    }

}
