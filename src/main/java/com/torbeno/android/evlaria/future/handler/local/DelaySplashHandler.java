/*
 * Runs launch-time housekeeping. If the installed version code differs from the one stored in
 * preferences, it clears the disk cache and stores the new code. It then records a launch
 * statistics event and completes the future with null.
 */
package com.torbeno.android.evlaria.future.handler.local;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.evlaria.data.enums.EStatEvent;
import com.torbeno.android.evlaria.future.base.AustriaLocalHandler;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.utils.EASM;

public class DelaySplashHandler extends AustriaLocalHandler {

    public DelaySplashHandler(Context context) {
	super(context);
    }

    @Override
    public void onHandle(MessageEvent evt) throws Exception {
	// Only inequality is tested, so a downgrade clears the cache too, for example stored 12 and
	// installed 11.
	if (AustriaApplication.mAppInfo.getVersionCode() != AustriaApplication.mPreferences.getVersionCode()) {
	    AustriaApplication.mCacheFactory.clearInDisk();
	    AustriaApplication.mPreferences.setVersionCode(AustriaApplication.mAppInfo.getVersionCode());
	}
    	
    	EASM.onEvent(mContext, EStatEvent.STAT_EVENT_ONLAUNCH.getEvtId(), EStatEvent.STAT_EVENT_ONLAUNCH.getEvtName());
    	
	evt.getFuture().commitComplete(null);
    }

}
