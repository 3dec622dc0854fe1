/*
 * Completes a login on top of the RSA-variant base handler, whose onHandle runs first. On a 200
 * response it installs the returned user as the application's current user and stores the user id,
 * the last phone and the user record. It then sets push tags, logs a login statistics event,
 * broadcasts the login and asks the IM manager to connect. The broadcast and the future completion
 * come last, so anything reacting to them reads the already updated global state. The types, type
 * and authSite fields are overwritten on each successful call and feed only the statistics map.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.baidu.android.pushservice.PushManager;
import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.data.bean.resp.LoginResp;
import com.evlaria.app.data.enums.EStatEvent;
import com.evlaria.app.future.base.EvlaRiaHttpRSAHandler;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.utils.EASM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginHandler extends EvlaRiaHttpRSAHandler {

    private int             types       = -1;
    private String          type        = null;
    private String          authSite    = null;
    public LoginHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(MessageEvent message) {
        super.onHandle(message);
        
        final String json = (String) message.getData();
        final LoginResp tmp = mGson.fromJson(json, LoginResp.class);
        
        if (tmp.getCode() == 200) {
            EvlaRiaApplication.mUser = tmp.getData();
            EvlaRiaApplication.mPreferences.setUserId(tmp.getData().getUserId());
            // The bind phone is read from mUser, which was just assigned the same object that
            // tmp.getData() returns.
            EvlaRiaApplication.mPreferences.setLastPhone(EvlaRiaApplication.mUser.getBindPhone());
            EvlaRiaApplication.mDaoFactory.getUserDao().addUser(tmp.getData());
            EvlaRiaApplication.mUserAgnet.setUid(tmp.getData().getUserId());
            
            List<String> tags = new ArrayList<String>();
            tags.add(tmp.getData().getUserId());
            tags.add(EvlaRiaApplication.mAppInfo.getAppChannel());
            PushManager.setTags(mContext, tags);
            this.authSite = tmp.getData().getAuthSite();
            this.types = tmp.getData().getUserType();
             
            // User type 1 maps to "KKKD", 0 to "EVLARIA", and anything else to "UNKNOW".
            if (types == 1) {
                type = "KKKD";
            } else if (types == 0) {
                type = "EVLARIA";
            } else {
                type = "UNKNOW";
            }
            
            //如果是Empty,统一替换成unknown
            if(StringUtil.isBlank(authSite)){
                authSite = "UNKNOW";
            }
            
            // Builds the login event attributes. For example, user type 1 with authSite "abc"
            // gives TYPE "KKKD", AUTHSITE "abc" and AUTH_TYPE "KKKD_abc".
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("TYPE", type);
            map.put("AUTHSITE", authSite);
            map.put("AUTH_TYPE",type+"_"+authSite);
            EASM.onEvent(mContext, EStatEvent.EVENT_LOGIN.getEvtId(), EStatEvent.EVENT_LOGIN.getEvtName(), map);
            
            IntentManager.sendLoginBroadcast(mContext);
            
            EvlaRiaApplication.mIMManager.connectServer(tmp.getData().getUserId(), null);
            
            message.getFuture().commitComplete(tmp);
        }

    }

}
