package com.baidu.frontia.api;

import android.content.Context;

import com.baidu.android.pushservice.PushMessageReceiver;

/**
 * Stand-in for the Baidu Frontia push receiver base (used by the older receiver): the same
 * receiver as PushMessageReceiver, without the notification-arrived callback.
 */
public abstract class FrontiaPushMessageReceiver extends PushMessageReceiver {

	@Override
	public void onNotificationArrived(Context context, String title, String description, String customContentString) {
	}

}
