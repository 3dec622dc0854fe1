package com.evlaria.app.system.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.provider.Settings;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.torbeno.android.sdk.utils.LogUtil;
import com.evlaria.app.data.bean.base.AppInfo;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.utils.EvlaRiaUtil;
import com.evlaria.app.utils.EvlariaNotifyUtil;

/**
 * The app's background service, started once the application is set up: it starts the push
 * service (whose bind reaches BaiDuPushMessageReceiver.onBind) with the app's notification look,
 * and reports this device (android id, imei, imsi, mac) to the server. Both run once per service
 * instance; a later start only delivers another onStartCommand.
 */
public class EvlaRiaService extends Service {

	/**
	 * The push service's api key for this app.
	 */
	private static final String BAIDU_PUSH_API_KEY = "YOUR_BAIDU_PUSH_API_KEY";

	@Override
	public void onCreate() {
		super.onCreate();
		PushManager.setDefaultNotificationBuilder(this, EvlariaNotifyUtil.createPushNotifyBuilder());
		PushManager.startWork(getApplicationContext(), PushConstants.LOGIN_TYPE_API_KEY, BAIDU_PUSH_API_KEY);
		submitAppInfo();
	}

	private void submitAppInfo() {
		if (EvlaRiaApplication.mEvlaRiaFuture == null) {
			return;
		}
		AppInfo appInfo = EvlaRiaApplication.mAppInfo != null ? EvlaRiaApplication.mAppInfo : EvlaRiaUtil.getAppInfo(this);
		String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		LogUtil.d("------> submit app info, android id " + androidId);
		EvlaRiaApplication.mEvlaRiaFuture.submitAppInfo(androidId, appInfo.getImei(), appInfo.getImsi(), appInfo.getMac(), null);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
