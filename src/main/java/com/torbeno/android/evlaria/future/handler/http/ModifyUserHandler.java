/*
 * Applies a profile edit to the in-memory user once the server accepts it. onEncode keeps the
 * nick, description and sex from the ModifyUserReq. On code 200, onHandle writes those kept
 * values, not anything from the reply, into AustriaApplication.mUser and saves the user through
 * the user DAO.
 */
package com.torbeno.android.evlaria.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.evlaria.data.bean.req.ModifyUserReq;
import com.torbeno.android.evlaria.data.bean.resp.ModifyUserResp;
import com.torbeno.android.evlaria.future.base.AustriaHttpHandler;
import com.torbeno.android.evlaria.system.global.AustriaApplication;

public class ModifyUserHandler extends AustriaHttpHandler {

    private String mNick;

    private String mSign;

    private int    mSex;

    public ModifyUserHandler(Context context) {
        super(context);
    }

    @Override
    public boolean onEncode(MessageEvent event) throws Exception {
        ModifyUserReq req = (ModifyUserReq) event.getData();
        // Expects non-null ModifyUserReq data; a null here throws before the request is encoded.
        mNick = req.getNick();
        mSign = req.getDescription();
        mSex = req.getSex();

        return super.onEncode(event);
    }

    @Override
    public void onHandle(MessageEvent event) throws Exception {
        String data = (String) event.getData();

        ModifyUserResp resp = mGson.fromJson(data, ModifyUserResp.class);

        if (resp.getCode() == 200) {
            // Requires AustriaApplication.mUser to be non-null.
            AustriaApplication.mUser.setNick(mNick);
            AustriaApplication.mUser.setDescritpion(mSign);
            AustriaApplication.mUser.setSex(mSex);
            AustriaApplication.mDaoFactory.getUserDao().addUser(AustriaApplication.mUser);
        }

        // Completes with the response whatever its code, so callers must check getCode()
        // themselves to tell success from failure.
        event.getFuture().commitComplete(resp);

    }
}
