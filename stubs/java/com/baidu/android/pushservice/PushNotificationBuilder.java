package com.baidu.android.pushservice;

import android.app.Notification;
import android.content.Context;

/**
 * Stand-in for the Baidu push service's notification builder base: holds what a push asks of its
 * notification, for construct to build it.
 */
public abstract class PushNotificationBuilder {

	protected int mNotificationDefaults;

	protected int mNotificationFlags;

	protected String mNotificationSound;

	protected String mNotificationText;

	protected String mNotificationTitle;

	protected long[] mNotificationVibrate;

	protected int mStatusbarIcon;

	public abstract Notification construct(Context context);

	public void setNotificationDefaults(int defaults) {
		mNotificationDefaults = defaults;
	}

	public void setNotificationFlags(int flags) {
		mNotificationFlags = flags;
	}

	public void setNotificationSound(String uri) {
		mNotificationSound = uri;
	}

	public void setNotificationText(String text) {
		mNotificationText = text;
	}

	public void setNotificationTitle(String title) {
		mNotificationTitle = title;
	}

	public void setNotificationVibrate(long[] vibrate) {
		mNotificationVibrate = vibrate;
	}

	public void setStatusbarIcon(int iconId) {
		mStatusbarIcon = iconId;
	}

}
