/*
 * Applies a login reply: on code 200 the returned user becomes the global current user, its id is
 * stored in preferences, the user goes to the DAO, the id is set as the push tag and on
 * mUserAgnet, and a login broadcast goes out. Unlike the status-gated handlers, the future is
 * completed with the whole response for every code, so callers must check the code themselves.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.baidu.android.pushservice.PushManager;
import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.sdk.utils.LogUtil;
import com.evlaria.app.data.bean.resp.AuthInfoResp;
import com.evlaria.app.data.bean.table.User;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpStatus;
import org.json.JSONException;

public class AuthInfoHandler extends EvlaRiaHttpHandler {

    public AuthInfoHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(MessageEvent event) throws JSONException {
        super.onHandle(event);
        String resp = (String) event.getData();
        AuthInfoResp authInfoResp = mGson.fromJson(resp, AuthInfoResp.class);
        if (authInfoResp.getCode() == HttpStatus.SC_OK) {
            User user = authInfoResp.getData();
            // Assigned before the broadcast below so receivers find the new user in place.
            EvlaRiaApplication.mUser = user;
            EvlaRiaApplication.mPreferences.setUserId(user.getUserId());
            EvlaRiaApplication.mDaoFactory.getUserDao().addUser(user);

            List<String> tags = new ArrayList<String>();
            tags.add(user.getUserId());
            PushManager.setTags(mContext, tags);
            EvlaRiaApplication.mUserAgnet.setUid(user.getUserId());
            IntentManager.sendLoginBroadcast(mContext);
            LogUtil.d("AuthInfo cookie received");
        }
        event.getFuture().commitComplete(authInfoResp);
    }

}
