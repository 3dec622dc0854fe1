package com.baidu.android.pushservice;

import android.app.Notification;
import android.content.Context;

/**
 * Stand-in for the Baidu push service's notification builder base. The push service is absent
 * here, so no push asks for a notification; only the status bar icon is kept.
 */
public abstract class PushNotificationBuilder {

	protected int mStatusbarIcon;

	public abstract Notification construct(Context context);

	public void setNotificationDefaults(int defaults) {
	}

	public void setNotificationFlags(int flags) {
	}

	public void setNotificationSound(String uri) {
	}

	public void setNotificationText(String text) {
	}

	public void setNotificationTitle(String title) {
	}

	public void setNotificationVibrate(long[] vibrate) {
	}

	public void setStatusbarIcon(int iconId) {
		mStatusbarIcon = iconId;
	}

}
