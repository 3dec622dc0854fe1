/*
 * Loads a user's page profile and completes the future with it. When the requested user id equals
 * the caller's own id, the counters and profile fields are also copied into the global user and
 * saved through the user DAO. onEncode keeps both ids from the request so that onHandle can
 * compare them.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.base.PageInfo;
import com.evlaria.app.data.bean.req.MyPageReq;
import com.evlaria.app.data.bean.resp.MyPageResp;
import com.evlaria.app.data.bean.table.User;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;
import com.evlaria.app.system.global.EvlaRiaApplication;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class GetMyPageHandler extends EvlaRiaHttpHandler {

    private String mMyId;
    private String mUserId;

    public GetMyPageHandler(Context context) {
        super(context);
    }

    @Override
    public boolean onEncode(MessageEvent mme) throws UnsupportedEncodingException {
        MyPageReq req = (MyPageReq) mme.getData();
        if (null != req) {
            mMyId = req.getMyId();
            mUserId = req.getUserId();
        }
        return super.onEncode(mme);
    }

    @Override
    public void onHandle(MessageEvent mme) throws JSONException {
        super.onHandle(mme);
        String json = (String) mme.getData();

        MyPageResp res = mGson.fromJson(json, MyPageResp.class);
        if (res.getCode() == 200) {
            PageInfo info = res.getData();
            // The follow flag sits at the top level of the reply, so it is copied into the
            // PageInfo before that object is handed on.
            info.setHasfollow(res.isHasfollow());
            // The attention count maps to the user's follow count. Saving through addUser keeps
            // the stored user in step with the in-memory global user.
            if (mUserId.equals(mMyId)) {//如果本人请求，更新用户信息
                User user = EvlaRiaApplication.mUser;
                user.setLikedNum(info.getLikedNum());
                user.setShareNum(info.getShareNum());
                user.setFollowNum(info.getAttentionNum());
                user.setFansNum(info.getFansNum());
                user.setAvaPath(info.getAvaPath());
                user.setNick(info.getNickName());
                user.setDescritpion(info.getDescription());
                EvlaRiaApplication.mDaoFactory.getUserDao().addUser(user);
            }
            // The same PageInfo is committed for the caller's own page and for other users' pages.
            mme.getFuture().commitComplete(info);
        }
    }
}
