package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Stand-in for the Baidu push service's client calls. The push server is absent here, so the calls
 * are answered in this process, as the service answers them: each sends the app's receiver a
 * PushMessageReceiver.ACTION_RECEIVE broadcast. startWork binds (method "bind", error 0, with the
 * app id, user id and channel id made once for this install and kept); setTags and delTags
 * ("set_tags", "del_tags") report every tag given as succeeded. The notification look is accepted
 * and dropped, as no push arrives to use it.
 */
public class PushManager {

	private PushManager() {
	}

	public static void startWork(Context context, int loginType, String apiKey) {
		SharedPreferences ids = context.getSharedPreferences("pushservice", Context.MODE_PRIVATE);
		context.sendBroadcast(answer(context, "bind").putExtra("app_id", id(ids, "app_id"))
				.putExtra("user_id", id(ids, "user_id")).putExtra("channel_id", id(ids, "channel_id")));
	}

	public static void setDefaultNotificationBuilder(Context context, PushNotificationBuilder builder) {
	}

	public static void setTags(Context context, List<String> tags) {
		context.sendBroadcast(answer(context, "set_tags").putStringArrayListExtra("success_tags",
				new ArrayList<String>(tags)));
	}

	public static void delTags(Context context, List<String> tags) {
		context.sendBroadcast(answer(context, "del_tags").putStringArrayListExtra("success_tags",
				new ArrayList<String>(tags)));
	}

	/**
	 * The service's answer to the app's receiver for the method, with error 0.
	 */
	private static Intent answer(Context context, String method) {
		return new Intent(PushMessageReceiver.ACTION_RECEIVE).setPackage(context.getPackageName())
				.putExtra("method", method).putExtra("error_code", 0);
	}

	/**
	 * The install's id of the name, made at its first bind.
	 */
	private static String id(SharedPreferences ids, String name) {
		String id = ids.getString(name, null);
		if (id == null) {
			id = Long.toString(new Random().nextLong() & Long.MAX_VALUE);
			ids.edit().putString(name, id).apply();
		}
		return id;
	}

}
