/*
 * Static helpers for the app: unit conversion, toasts, task and process queries, manifest
 * meta-data and package info, device details gathered into an AppInfo, bitmap shrinking, message
 * notifications, relative time text, clipboard copy and URL checks. The class keeps no mutable
 * state. getAppInfo composes getVersionCode, getVersionName, getAppChannel (which reads
 * getMetaValue), getWebUA and getWifiMac. notifyMsg and cancelMsg share the message id as the
 * notification id. Several lookups catch failures and return a fallback such as 0, "unknown" or ""
 * instead of throwing.
 */
package com.torbeno.android.evlaria.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.torbeno.android.sdk.utils.DateUtil;
import com.torbeno.android.sdk.utils.DeviceUtil;
import com.torbeno.android.sdk.utils.LogUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.torbeno.android.evlaria.data.bean.base.AppInfo;
import com.torbeno.android.evlaria.data.bean.table.Message;
import com.torbeno.android.evlaria.data.enums.EMessageType;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.ui.activity.OrderDetailActivity;
import com.torbeno.android.evlaria.ui.activity.ProductDetailActivityA;
import com.torbeno.android.evlaria.ui.activity.SplashActivity;
import com.torbeno.android.evlaria.ui.activity.TopicDetailListActivity;
import com.torbeno.android.evlaria.ui.activity.TopicItemDetailActivity;
import com.torbeno.android.evlaria.ui.activity.WebActivity;
import com.evlaria.app.R;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AustriaUtil {

	/**
	 * Adding 0.5 before the int cast rounds to nearest for non-negative input: at density 1.5, 11
	 * dp gives 16.5 + 0.5 = 17 px.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Same rounding in reverse: 17 px at density 1.5 gives 11.33 + 0.5, cast to 11 dp.
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * Takes the first running task and assumes the list is not empty; an empty list makes get(0)
	 * throw.
	 */
	public static String getTopPackageName(Context context) {
		ComponentName cn = ((ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1)
				.get(0).topActivity;
		return cn.getPackageName();
	}

	/**
	 * Same lookup as getTopPackageName but returns the top activity's class name.
	 */
	public static String getTopActivity(Context context) {
		ComponentName cn = ((ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1)
				.get(0).topActivity;
		return cn.getClassName();
	}

	/**
	 * Scans the running app processes for this process id and returns null when none matches.
	 */
	public static String getProcessName(Context context) {
		int pid = android.os.Process.myPid();
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
				.getRunningAppProcesses()) {
			if (appProcess.pid == pid) {
				return appProcess.processName;
			}
		}
		return null;
	}

	/**
	 * Screen size bits of LARGE or above, which includes XLARGE, count as a tablet.
	 */
	public static boolean isTablet(Context context) {
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static void toast(Context context, int stringResId) {
		// Resource ids are positive, so 0 or less means no message and nothing is shown.
		if (context == null || stringResId <= 0) {
			return;
		}
		Toast.makeText(context, stringResId, Toast.LENGTH_SHORT).show();
	}

	public static void toast(Context context, String text) {
		if (context == null || StringUtil.isBlank(text)) {
			return;
		}
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Durations < 0 are dropped. Toast.LENGTH_SHORT is 0 and is shown.
	 */
	public static void toast(Context context, int stringResId, int duration) {
		if (context == null || stringResId <= 0 || duration < 0) {
			return;
		}
		Toast.makeText(context, stringResId, duration).show();
	}

	public static void toast(Context context, String text, int duration) {
		if (context == null || StringUtil.isBlank(text) || duration < 0) {
			return;
		}
		Toast.makeText(context, text, duration).show();
	}

	/**
	 * Returns "" when the lookup throws, as when the manifest has no meta-data bundle, and null
	 * when the bundle lacks the key.
	 */
	public static String getMetaValue(Context context, String key) {
		String value = "";
		try {
			ApplicationInfo applicationInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			value = applicationInfo.metaData.getString(key);
		} catch (Exception e) {
			LogUtil.e("Can't find meta " + key);
		}
		return value;
	}

	/**
	 * A missing or blank XQ_CHANNEL meta-data value falls back to "evlaria".
	 */
	public static String getAppChannel(Context context) {
		String channel = getMetaValue(context, "XQ_CHANNEL");
		if (StringUtil.isBlank(channel)) {
			channel = "evlaria";
		}
		return channel;
	}

	/**
	 * Creates a WebView only to read its default user agent string; the view is not kept.
	 */
	public static String getWebUA(Context context) {
		WebView webview = new WebView(context);
		WebSettings settings = webview.getSettings();
		return settings.getUserAgentString();
	}

	/**
	 * Language and country joined by a hyphen, such as "en-US"; a locale with no country gives
	 * "en-".
	 */
	public static String getLocale() {
		Locale locales = Locale.getDefault();
		return locales.getLanguage() + "-" + locales.getCountry();
	}

	/**
	 * Blank manufacturer, model, IMEI and IMSI become "unknown", so these four fields are never
	 * blank; the version string has no space, as in "Android4.4".
	 */
	public static AppInfo getAppInfo(Context ctx) {
		AppInfo info = new AppInfo();

		if (StringUtil.isBlank(Build.MANUFACTURER)) {
			info.setManufacturer("unknown");
		} else {
			info.setManufacturer(Build.MANUFACTURER);
		}
		if (StringUtil.isBlank(Build.MODEL)) {
			info.setModel("unknown");
		} else {
			info.setModel(Build.MODEL);
		}
		info.setSdk((short) Build.VERSION.SDK_INT);
		String imei = DeviceUtil.getImei(ctx);
		if (StringUtil.isBlank(imei)) {
			info.setImei("unknown");
		} else {
			info.setImei(imei);
		}
		String imsi = DeviceUtil.getImsi(ctx);
		if (StringUtil.isBlank(imsi)) {
			info.setImsi("unknown");
		} else {
			info.setImsi(imsi);
		}

		info.setVersion("Android" + Build.VERSION.RELEASE);
		info.setVersionCode(getVersionCode(ctx));
		info.setVersionName(getVersionName(ctx));
		info.setAppChannel(getAppChannel(ctx));
		info.setWebUA(getWebUA(ctx));
		info.setMac(getWifiMac(ctx));

		LogUtil.d(info.toString());
		return info;
	}

	/**
	 * Falls back to 0 when the package lookup throws.
	 */
	public static int getVersionCode(Context context) {
		int versionCode = 0;
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		} catch (Exception e) {
		}
		return versionCode;
	}

	/**
	 * Falls back to "unknown" when the package lookup throws.
	 */
	public static String getVersionName(Context context) {
		String versionName = "unknown";
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (Exception e) {
		}

		return versionName;
	}

	/**
	 * Returns "unknown" when there is no connection info or the lookup throws, and otherwise
	 * whatever WifiInfo reports.
	 */
	public static String getWifiMac(Context ctx) {
		String wifiMac = "unknown";
		try {
			WifiManager wM = (WifiManager) ctx
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifi = wM.getConnectionInfo();
			if (wifi != null) {
				wifiMac = wifi.getMacAddress();
			}
		} catch (Exception e) {
			LogUtil.e((new StringBuilder()).append(" getWifiMAC Exception:")
					.append(e.getMessage()).toString());
		}
		return wifiMac;
	}

	/**
	 * Returns the same bitmap when both target sides are at least the source sides. Otherwise each
	 * axis scales on its own, ignoring aspect ratio, so a 400x100 source aimed at 200x200 is
	 * scaled by 0.5 and 2.0 to 200x200.
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, int destWidth, int destHeight) {
		if (bitmap == null || destWidth <= 0 || destHeight <= 0) {
			return null;
		}

		int srcWidth = bitmap.getWidth();
		int srcHeight = bitmap.getHeight();
		if (destWidth >= srcWidth && destHeight >= srcHeight) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		float scaleWidth = (float) destWidth / srcWidth;
		float scaleHeight = (float) destHeight / srcHeight;
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0, srcWidth, srcHeight,
				matrix, true);
		return newbmp;
	}

	public static void notifyMsg(Context context, Message msg,
			boolean userChecked) {
		if (context == null || msg == null) {
			return;
		}
		// With userChecked, the notice goes only to a logged-in user with push enabled, and only
		// when the message has no user id or the same id.
		if (userChecked) {
			String userId = AustriaApplication.mPreferences.getUserId();
			if (StringUtil.isBlank(userId)) {
				return;
			}
			if (StringUtil.isNotBlank(msg.getUserId())
					&& !msg.getUserId().equals(userId)) {
				return;
			}
			boolean enabled = AustriaApplication.mPreferences.getEnablePush(
					userId);
			if (!enabled) {
				return;
			}
		}
		Notification notification = new Notification();
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intent = null;

		// Each type opens its own screen with the "ott" flag and the message attached; order,
		// product, topic and topic-comment types pass their id from data0, data1, data2 and data3,
		// while the launcher type opens the splash screen with no extras.
		if (msg.getType() == EMessageType.MESSAGE_TYPE_SYSTEM_ACTIVITY
				.getValue()) {
			intent = new Intent(context, WebActivity.class);
			intent.putExtra("ott", true);
			intent.putExtra("url", msg.getDetailUrl());
			intent.putExtra("title", msg.getTitle());
			intent.putExtra("message", msg);
		} else if (msg.getType() == EMessageType.MESSAGE_TYPE_SYSTEM_ORDER
				.getValue()
				|| msg.getType() == EMessageType.MESSAGE_TYPE_ORDER_LEAEVE
						.getValue()) {
			intent = new Intent(context, OrderDetailActivity.class);
			intent.putExtra("ott", true);
			intent.putExtra("orderId", msg.getData0());
			intent.putExtra("message", msg);
		} else if (msg.getType() == EMessageType.MESSAGE_TYPE_SYSTEM_PRODUCT
				.getValue()) {
			intent = new Intent(context, ProductDetailActivityA.class);
			intent.putExtra("ott", true);
			intent.putExtra("productId", msg.getData1());
			intent.putExtra("message", msg);
		} else if (msg.getType() == EMessageType.MESSAGE_TYPE_TOPIC.getValue()) {
			intent = new Intent(context, TopicDetailListActivity.class);
			intent.putExtra("ott", true);
			intent.putExtra("id", msg.getData2());
			intent.putExtra("message", msg);
		} else if (msg.getType() == EMessageType.MESSAGE_TYPE_TOPIC_COMMENT
				.getValue()
				|| msg.getType() == EMessageType.MESSAGE_TYPE_TOPIC_LIKE
						.getValue()) {
			intent = new Intent(context, TopicItemDetailActivity.class);
			intent.putExtra("ott", true);
			if (StringUtil.isNotBlank(msg.getData3())) {
				intent.putExtra("id", msg.getData3());
			}
			intent.putExtra("message", msg);
		} else if (msg.getType() == EMessageType.MESSAGE_TYPE_LAUNCHER
				.getValue()) {
			intent = new Intent(context, SplashActivity.class);
		}

		// One of the branches above sets intent. Any other message type leaves it null and no
		// notification is posted.
		if (intent == null) {
			return;
		}
		// NEW_TASK is needed to start an activity from outside an activity, and CLEAR_TOP closes
		// activities above an existing instance of the target.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);

		// The message id as request code gives each message its own PendingIntent, and
		// FLAG_UPDATE_CURRENT refreshes the extras when the same id is posted again.
		PendingIntent pIntent = PendingIntent.getActivity(context,
				msg.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.icon = R.drawable.common_launcher_ic;
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.when = msg.getInsertTime();
		String title = msg.getTitle();
		if (StringUtil.isBlank(title)) {
			title = context.getString(R.string.common_app_name);
		}
		String desc = StringUtil.nullToEmpty(msg.getDesc());
		notification.setLatestEventInfo(context, title, desc, pIntent);
		// A repeated id replaces the earlier notice, and cancelMsg removes it by the same id.
		manager.notify(msg.getId(), notification);
	}

	public static void cancelMsg(Context context, int notifyId) {
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancel(notifyId);
	}

	/**
	 * Starts from the fixed-format date and replaces it with relative text by elapsed time:
	 * minutes, hours, yesterday for 24 to 48 hours, then days up to a week. For example 3 h 20 min
	 * ago is 12,000,000 ms, and dividing by HOUR gives 3 hours.
	 */
	public static String getXQFormatDate(Context ctx, long s, String format) {
		String formatted = DateUtil.formatDate(s, format);
		try {
			long now = System.currentTimeMillis();
			long ts = now - s; // time span in milliseconds
			// A future timestamp gives a negative span, which lands here and reads as just now.
			if (ts < HOUR) {
				int min = (int) (ts / MINUTE);
				// Integer division makes any span under 6 minutes count as just now.
				if (min <= 5) {
					formatted = ctx.getString(R.string.common_time_just_now);
				} else {
					formatted = ctx.getString(
							R.string.common_time_min_before, min);
				}
			} else if (ts >= HOUR && ts < DAY) {
				int h = (int) (ts / HOUR);
				formatted = ctx.getString(R.string.common_time_hour_before, h);
			} else if (ts >= DAY && ts < 2 * DAY) {
				formatted = ctx.getString(R.string.common_time_yesterday);
			} else if (ts >= 2 * DAY && ts < WEEK) {
				int day = (int) (ts / DAY);
				formatted = ctx
						.getString(R.string.common_time_day_before, day);
			} else if (ts > WEEK) {
				// A span of exactly one week matches no branch but keeps the same formatted date
				// from the first line.
				formatted = DateUtil.formatDate(s, format);
			}
		} catch (Exception e) {
			// A failing string lookup is logged and the fixed-format date is returned.
			LogUtil.e(e.getLocalizedMessage());
		}
		return formatted;
	}

	public static final long SECOND = 1000L;
	public static final long MINUTE = SECOND * 60L;
	public static final long HOUR = MINUTE * 60L;
	public static final long DAY = HOUR * 24L;
	public static final long WEEK = DAY * 7L;

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	public static void copy(String content, Context context) {
		// 得到剪贴板管理器
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			ClipboardManager cmb = (ClipboardManager) context
					.getSystemService(Context.CLIPBOARD_SERVICE);
			// Content must be non-null; only its trimmed text is copied.
			cmb.setText(content.trim());
		} else {
			// Before API 11 the clipboard service is the deprecated text ClipboardManager, which
			// the deprecation suppression covers.
			android.text.ClipboardManager cmb = (android.text.ClipboardManager) context
					.getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setText(content.trim());
		}

	}

	public static final String imgUrlRegex = "^http://\\S+/(\\S+)\\u003F\\S+/(\\d+)x(\\d+)/";

	/**
	 * Blank URLs return false; otherwise the result is whether the pattern matches from the start.
	 */
	public static boolean isQiniuUrl(String url) {
		if (StringUtil.isNotBlank(url)) {
			Pattern pattern = Pattern.compile(imgUrlRegex);
			Matcher m = pattern.matcher(url);
			return m.find();
		} 
		return false;
	}
	
	/**
	 * Uri.getPath() excludes the query, so the query is appended back and a pattern matches when
	 * it is a prefix of the path with its query. "/product/detail?id=5" matches
	 * "/product/detail?id=". On a match the URL is re-sent as a VIEW intent and true is returned.
	 */
	public static boolean shouldOverrideUrlLoading(Context ctx,String url) {
		Uri uri = Uri.parse(url);
		String host = uri.getHost();

		if("www.evlaria.com".equals(host)){
			String path = uri.getPath();
			LogUtil.d("------> path=" + path);
			String query = uri.getEncodedQuery();
			String target = path + (query == null ? "" : "?" + query);
			
			String[] rlist = new String[]{
					"/product/detail?id=",
					"/subject/detail?id=",
					"/subject?type=",
					"/login",
					"/post/detail?id="};
			// Prefix matching means "/login" also matches "/login/reset".
			for(String r : rlist){
				if(target.startsWith(r)){
					// The intent names no component, so the system picks a handler for the VIEW
					// action and this URL.
					Intent i = new Intent();
					i.setData(uri);  
					i.setAction("android.intent.action.VIEW");  
					i.addCategory("android.intent.category.BROWSABLE");  
					i.putExtra("com.android.browser.application_id",  
					        ctx.getPackageName());
					ctx.startActivity(i);
					return true;
				}
			}
		}
		
		return false;
	}
	
	public static String getDomain(String url){
		try{
			if(StringUtil.isNotBlank(url)){
				Uri uri = Uri.parse(url);
				String host = uri.getHost();
				try{
					if(host.startsWith("www.")){
						host = host.substring(3);
					}
					String[] tmps = host.split("\\.");
					if(tmps.length > 2){
						StringBuffer sb = new StringBuffer();
						
						for(int i = tmps.length - 2; i < tmps.length; i++){
							String tmp = tmps[i];
							sb.append(".").append(tmp);
						}
						host = sb.toString();
					}
				}catch(Exception e){
					e.printStackTrace();
					LogUtil.e("------> getDomain.exception=" + e.getMessage());
				}
				return host;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
}
