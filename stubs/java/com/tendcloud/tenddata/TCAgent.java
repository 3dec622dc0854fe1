package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

/**
 * Stand-in for the TalkingData stats agent. The stats server is absent here: every event and page
 * report is accepted and dropped, as nothing reads them back.
 */
public class TCAgent {

	/** Whether the agent logs; accepted and unused. */
	public static boolean LOG_ON = false;

	private TCAgent() {
	}

	public static void init(Context context) {
	}

	public static void setReportUncaughtExceptions(boolean report) {
	}

	public static void onEvent(Context context, String eventId) {
	}

	public static void onEvent(Context context, String eventId, String label) {
	}

	public static void onEvent(Context context, String eventId, String label, Map<String, ?> attributes) {
	}

	public static void onPageStart(Context context, String page) {
	}

	public static void onPageEnd(Context context, String page) {
	}

	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}

}
