package com.tencent.stat;

import android.content.Context;

/**
 * Stand-in for the MTA (Tencent stats) settings. The stats service is absent here: the settings
 * are accepted and change nothing.
 */
public class StatConfig {

	private StatConfig() {
	}

	public static void setAppKey(Context context, String appKey) {
	}

	public static void setAutoExceptionCaught(boolean caught) {
	}

	public static void setDebugEnable(boolean enable) {
	}

	/**
	 * The preferences file of the stats' own values; none is set, so null (the app's default
	 * preferences).
	 */
	public static String getMTAPreferencesFileName() {
		return null;
	}

}
