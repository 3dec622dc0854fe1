/*
 * On code 200, parses the system-notice response and stores three values in preferences under
 * fixed SYSTEM_NOTICE keys: the unread amount, the latest message time and the latest message. It
 * then completes the future with the notice. The preference writes happen before the commit. A
 * null notice skips the writes, but the future is still completed, with null.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.base.SystemNotice;
import com.evlaria.app.data.bean.resp.SystemNoticeResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;
import com.evlaria.app.system.global.EvlaRiaApplication;

import org.json.JSONException;

public class GetSystemNoticeHandler extends EvlaRiaHttpHandler {

    public GetSystemNoticeHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(MessageEvent event) throws JSONException {
        super.onHandle(event);
        String httpResult = (String) event.getData();
        SystemNoticeResp resp = mGson.fromJson(httpResult, SystemNoticeResp.class);
        if (resp.getCode() == 200) {
            SystemNotice notice = resp.getData();
            if (notice != null) {
                EvlaRiaApplication.mPreferences.saveData("SYSTEM_NOTICE_unread", notice.getUnreadAmount());
                EvlaRiaApplication.mPreferences.saveData("SYSTEM_NOTICE_latest_time", notice.getLatestMessagetime());
                EvlaRiaApplication.mPreferences.saveData("SYSTEM_NOTICE_latest_msg", notice.getLatestMessage());
            }
            event.getFuture().commitComplete(resp.getData());
        }
    }

}
