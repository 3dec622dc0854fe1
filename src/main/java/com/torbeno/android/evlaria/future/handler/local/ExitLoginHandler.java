/*
 * Logs the current user out, both locally and on the server. It removes the push tag named after
 * the user id, clears that tag in preferences, sends a logout request, then clears the stored user
 * id, the agent's uid and the cookies. The logout request goes out before the cookies are cleared.
 * The two-second sleep blocks the calling thread, so this handler has to run off the UI thread.
 */
package com.torbeno.android.evlaria.future.handler.local;

import android.content.Context;
import android.os.SystemClock;

import com.baidu.android.pushservice.PushManager;
import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.evlaria.data.enums.EStatEvent;
import com.torbeno.android.evlaria.future.base.AustriaLocalHandler;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.utils.EASM;

import java.util.ArrayList;
import java.util.List;

public class ExitLoginHandler extends AustriaLocalHandler {

    public ExitLoginHandler(Context context) {
	super(context);
    }

    @Override
    public void onHandle(MessageEvent evt) throws Exception {
	// 移除百度推送绑定的tag
	String userId = AustriaApplication.mUser.getUserId();
	// The push service takes a list, so the single user id is wrapped in one.
	List<String> tags = new ArrayList<String>();
	tags.add(userId);
	PushManager.delTags(mContext, tags);
	AustriaApplication.mPreferences.setTag(userId, null);
	// 通知服务器注销
	AustriaApplication.mAustriaFuture.exitRequest(AustriaApplication.mUser.getUserId(), null);
	// 清除登录预首选项uid
	AustriaApplication.mPreferences.setUserId(null);
	// 清除agnetty缓存的uid,token
	AustriaApplication.mUserAgnet.setUid(null);
	AustriaApplication.mAgnettyManager.clearCookies();

	// 等待2秒
	SystemClock.sleep(2000);
	
	// The event is recorded only after the wait, once every local credential has been cleared.
	EASM.onEvent(mContext, EStatEvent.STAT_EVENT_ONEXITACCOUNT.getEvtId(), EStatEvent.STAT_EVENT_ONEXITACCOUNT.getEvtName());

	evt.getFuture().commitComplete(null);
    }

}
