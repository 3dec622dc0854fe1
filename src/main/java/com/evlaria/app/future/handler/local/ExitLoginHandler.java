/*
 * Logs the user out. It removes the user-id and channel push tags, clears the stored tag, and
 * sends the exit request. It then clears the user agent's uid, the stored user id and the cookies,
 * disconnects IM, waits two seconds, records an exit event and completes the future with null.
 */
package com.evlaria.app.future.handler.local;

import android.content.Context;
import android.os.SystemClock;

import com.baidu.android.pushservice.PushManager;
import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.enums.EStatEvent;
import com.evlaria.app.future.base.EvlaRiaLocalHandler;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.utils.EASM;

import java.util.ArrayList;
import java.util.List;

/**
 * 退出登录
 */
public class ExitLoginHandler extends EvlaRiaLocalHandler {


    public ExitLoginHandler(Context pContext) {
        super(pContext);
    }

    @Override
    public void onHandle(MessageEvent pMsg) {

        // The uid is read once and reused for the push tags, the stored tag and the IM disconnect.
        String uid = EvlaRiaApplication.mUser.getUserId();

        //推送标签
        List<String> tag = new ArrayList<String>();

        //用户id
        tag.add(uid);
        //渠道
        tag.add(EvlaRiaApplication.mAppInfo.getAppChannel());

        //删除原来的自定义标签
        PushManager.delTags(mContext, tag);
        //删除本地存的用户自定义标签
        EvlaRiaApplication.mPreferences.setTag(uid, null);

        EvlaRiaApplication.mEvlaRiaFuture.exitRequest(EvlaRiaApplication.mUser.getUserId(), null);

        EvlaRiaApplication.mUserAgnet.setUid(null);

        //设置id为null
        EvlaRiaApplication.mPreferences.setUserId(null);
        //清除cookie
        EvlaRiaApplication.mAgnettyManager.clearCookies();
        //IM断线
        EvlaRiaApplication.mIMManager.disConnectServer(uid, null);
        // Blocks the handling thread for 2000 ms after the disconnect call, before the event is
        // recorded and the future completes.
        SystemClock.sleep(2000);

        //统计事件
        EASM.onEvent(mContext, EStatEvent.STAT_EVENT_ONEXITACCOUNT.getEvtId(),
                EStatEvent.STAT_EVENT_ONEXITACCOUNT.getEvtName());


        pMsg.getFuture().commitComplete(null);

    }
}
