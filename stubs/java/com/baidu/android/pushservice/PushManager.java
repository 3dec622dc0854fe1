package com.baidu.android.pushservice;

import android.content.Context;

import java.util.List;

/**
 * Stand-in for the Baidu push service's client calls. The push server is absent here: tag changes
 * are accepted and nothing answers them (no onSetTags or onDelTags follows).
 */
public class PushManager {

	private PushManager() {
	}

	public static void setTags(Context context, List<String> tags) {
	}

	public static void delTags(Context context, List<String> tags) {
	}

}
