package com.baidu.android.pushservice;

import android.content.Context;

import java.util.List;

/**
 * Stand-in for the Baidu push service's client calls. The push server is absent here: starting the
 * service, its notification look and tag changes are accepted and nothing answers them (no onBind,
 * onSetTags or onDelTags follows).
 */
public class PushManager {

	private PushManager() {
	}

	public static void startWork(Context context, int loginType, String apiKey) {
	}

	public static void setDefaultNotificationBuilder(Context context, PushNotificationBuilder builder) {
	}

	public static void setTags(Context context, List<String> tags) {
	}

	public static void delTags(Context context, List<String> tags) {
	}

}
