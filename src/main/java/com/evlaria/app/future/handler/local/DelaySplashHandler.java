/*
 * Runs startup work behind the splash screen. If the installed version code differs from the
 * stored one, it clears the disk cache and stores the new code, so this happens once per upgrade.
 * It then records a launch event and completes the future with null.
 */
package com.evlaria.app.future.handler.local;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.enums.EStatEvent;
import com.evlaria.app.future.base.EvlaRiaLocalHandler;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.utils.EASM;

/**
 * 启动延迟页面
 */
public class DelaySplashHandler extends EvlaRiaLocalHandler {

	public DelaySplashHandler(Context pContext) {
		super(pContext);
	}

	@Override
	public void onHandle(MessageEvent pMsg) {

        //版本升级时,清除缓存并记录新版本号
        if (EvlaRiaApplication.mAppInfo.getVersionCode() !=
                EvlaRiaApplication.mPreferences.getVersionCode()) {
            EvlaRiaApplication.mCacheFactory.clearInDisk();
            EvlaRiaApplication.mPreferences
                    .setVersionCode(EvlaRiaApplication.mAppInfo.getVersionCode());

        }

        //统计启动的次数
        EASM.onEvent(mContext, EStatEvent.STAT_EVENT_ONLAUNCH.getEvtId(),
                EStatEvent.STAT_EVENT_ONLAUNCH.getEvtName());
        pMsg.getFuture().commitComplete(null);
	}
}
