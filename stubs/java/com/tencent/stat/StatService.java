package com.tencent.stat;

import android.app.Activity;
import android.content.Context;

import java.util.Properties;

/**
 * Stand-in for the MTA (Tencent stats) service. The stats server is absent here: every event,
 * page and error report is accepted and dropped, as nothing reads them back.
 */
public class StatService {

	private StatService() {
	}

	public static void startStatService(Context context, String appKey, String sdkVersion) {
	}

	public static void trackCustomEvent(Context context, String eventId, String label) {
	}

	public static void trackCustomKVEvent(Context context, String eventId, Properties properties) {
	}

	public static void trackBeginPage(Context context, String page) {
	}

	public static void trackEndPage(Context context, String page) {
	}

	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}

	public static void reportError(Context context, String error) {
	}

}
