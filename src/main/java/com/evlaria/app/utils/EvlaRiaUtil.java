package com.evlaria.app.utils;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.widget.ImageView;
import android.widget.Toast;

import com.torbeno.android.sdk.utils.DateUtil;
import com.torbeno.android.sdk.utils.DeviceUtil;
import com.torbeno.android.sdk.utils.LogUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.AppInfo;
import com.evlaria.app.data.bean.table.Message;
import com.evlaria.app.data.enums.EMessageType;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.activity.CouponActivity;
import com.evlaria.app.ui.activity.OrderDetailActivity;
import com.evlaria.app.ui.activity.OrderSellerDetailActivity;
import com.evlaria.app.ui.activity.ProductDetailActivityA;
import com.evlaria.app.ui.activity.ProductPreViewActivity;
import com.evlaria.app.ui.activity.SplashActivity;
import com.evlaria.app.ui.activity.TopicDetailListActivity;
import com.evlaria.app.ui.activity.TopicItemDetailActivity;
import com.evlaria.app.ui.activity.WebActivity;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's shared helpers: toasts, sizes, device and app info, push notifications, dates,
 * clipboard, bitmaps and phone calls.
 */
public class EvlaRiaUtil {

	/**
	 * Millisecond units. WEEK is 7 * 24 * 60 * 60 * 1000 = 604800000.
	 */
	public static final long SECOND = 1000L;
	public static final long MINUTE = SECOND * 60L;
	public static final long HOUR = MINUTE * 60L;
	public static final long DAY = HOUR * 24L;
	public static final long WEEK = DAY * 7L;

	/**
	 * Qiniu image urls end with the original size, e.g. ".../key?imageView2/2/w/200/800x600/".
	 */
	public static final String imgUrlRegex = "^http://\\S+/(\\S+)\\u003F\\S+/(\\d+)x(\\d+)/";

	/**
	 * The customer service line the order screens call.
	 */
	private static final String SERVICE_TEL = "tel:4000000000";

	/**
	 * Adding 0.5f rounds to the nearest pixel for positive values. For example, 3 dp at density
	 * 1.5 gives 4.5 + 0.5 = 5 px.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Inverse of dip2px, with the same rounding.
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * Pixels to scaled pixels by the font scale, with the same rounding as px2dip.
	 */
	public static int px2sp(Context context, float pxValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (pxValue / fontScale + 0.5f);
	}

	/**
	 * Returns null when no running process has this pid.
	 */
	public static String getProcessName(Context context) {
		int pid = android.os.Process.myPid();
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (activityManager == null || activityManager.getRunningAppProcesses() == null) {
			return null;
		}
		for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
			if (appProcess.pid == pid) {
				return appProcess.processName;
			}
		}
		return null;
	}

	/**
	 * A null context or a non-positive resource id shows nothing.
	 */
	public static void toast(Context context, int stringResId) {
		if (context == null || stringResId <= 0) {
			return;
		}
		Toast.makeText(context, stringResId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * A null context or blank text shows nothing.
	 */
	public static void toast(Context context, String text) {
		if (context == null || StringUtil.isBlank(text)) {
			return;
		}
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Returns "" when the lookup throws, including when the app has no meta-data bundle. Returns
	 * null when the bundle lacks the key.
	 */
	public static String getMetaValue(Context context, String key) {
		String value = "";
		try {
			ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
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
	 * Language and country of the context's configuration, e.g. "zh-CN".
	 */
	public static String getLocale(Context context) {
		Locale locale = context.getResources().getConfiguration().locale;
		if (locale == null) {
			locale = Locale.getDefault();
		}
		return locale.getLanguage() + "-" + locale.getCountry();
	}

	/**
	 * Blank device fields become "unknown". Version code falls back to 0 and version name to
	 * "unknown" when the package lookup fails.
	 */
	public static AppInfo getAppInfo(Context ctx) {
		AppInfo info = new AppInfo();
		info.setModel(StringUtil.isBlank(Build.MODEL) ? "unknown" : Build.MODEL);
		info.setOsVersion(StringUtil.isBlank(Build.VERSION.RELEASE) ? "unknown" : Build.VERSION.RELEASE);
		info.setVersion("Android" + Build.VERSION.RELEASE);
		String imei = DeviceUtil.getImei(ctx);
		info.setImei(StringUtil.isBlank(imei) ? "unknown" : imei);
		String imsi = DeviceUtil.getImsi(ctx);
		info.setImsi(StringUtil.isBlank(imsi) ? "unknown" : imsi);
		info.setVersionCode(getVersionCode(ctx));
		info.setVersionName(getVersionName(ctx));
		info.setAppChannel(getAppChannel(ctx));
		info.setMac(getWifiMac(ctx));
		return info;
	}

	public static int getVersionCode(Context context) {
		int versionCode = 0;
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		} catch (Exception e) {
		}
		return versionCode;
	}

	private static String getVersionName(Context context) {
		String versionName = "unknown";
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			if (StringUtil.isNotBlank(packageInfo.versionName)) {
				versionName = packageInfo.versionName;
			}
		} catch (Exception e) {
		}
		return versionName;
	}

	private static String getWifiMac(Context ctx) {
		String wifiMac = "unknown";
		try {
			WifiManager wM = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifi = wM.getConnectionInfo();
			if (wifi != null && StringUtil.isNotBlank(wifi.getMacAddress())) {
				wifiMac = wifi.getMacAddress();
			}
		} catch (Exception e) {
			LogUtil.e(" getWifiMAC Exception:" + e.getMessage());
		}
		return wifiMac;
	}

	/**
	 * Only downscales. If both target sides are at least the source size, the same Bitmap instance
	 * is returned. Aspect ratio is not kept: 200x100 into 100x100 scales by 0.5 and 1.0.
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
		matrix.postScale((float) destWidth / srcWidth, (float) destHeight / srcHeight);
		return Bitmap.createBitmap(bitmap, 0, 0, srcWidth, srcHeight, matrix, true);
	}

	/**
	 * Blurs the bitmap in a new copy, radius in pixels.
	 */
	public static Bitmap stackBlur(Bitmap bitmap, int radius) {
		return FastBlur.doBlur(bitmap, radius, false);
	}

	/**
	 * Shows the bitmap cut to a circle, as wide as its shorter side, in the view.
	 */
	public static void doRoundBitmap(Context context, Bitmap bitmap, ImageView view) {
		if (bitmap == null || view == null) {
			return;
		}
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap round = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(round);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		Matrix matrix = new Matrix();
		matrix.setTranslate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
		shader.setLocalMatrix(matrix);
		paint.setShader(shader);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		view.setImageBitmap(round);
	}

	/**
	 * Shows a push message as a notification that opens the screen its type names, with "ott"
	 * set so that screen goes home on leaving. With userChecked, the message is dropped when no
	 * user is signed in, when it names another user, or when that user has push turned off; a
	 * message with a blank user id goes to whoever is signed in. The message id is the
	 * notification id, so a later message with the same id replaces it.
	 */
	public static void notifyMsg(Context context, Message msg, boolean userChecked) {
		if (context == null || msg == null) {
			return;
		}
		if (userChecked) {
			String userId = EvlaRiaApplication.mPreferences.getUserId();
			if (StringUtil.isBlank(userId)) {
				return;
			}
			if (StringUtil.isNotBlank(msg.getUserId()) && !msg.getUserId().equals(userId)) {
				return;
			}
			if (!EvlaRiaApplication.mPreferences.getEnablePush(userId)) {
				return;
			}
		}
		Intent intent = getMessageIntent(context, msg);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		int flags = PendingIntent.FLAG_UPDATE_CURRENT;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			flags |= PendingIntent.FLAG_IMMUTABLE;
		}
		PendingIntent pIntent = PendingIntent.getActivity(context, msg.getId(), intent, flags);
		String title = msg.getTitle();
		if (StringUtil.isBlank(title)) {
			title = context.getString(R.string.common_app_name);
		}
		EvlariaNotifyUtil.notify(context, msg.getId(), title, StringUtil.nullToEmpty(msg.getDesc()), pIntent);
	}

	/**
	 * The screen a push message opens: an activity page (detailUrl), an order (data0), a product
	 * (data1), a topic (data2) or a topic post (data3); any other type opens the app.
	 */
	private static Intent getMessageIntent(Context context, Message msg) {
		int type = msg.getType();
		Intent intent;
		if (type == EMessageType.MESSAGE_TYPE_SYSTEM_ACTIVITY.getValue()
				|| type == EMessageType.MESSAGE_TYPE_BUYER_REFUND_PROGRESS.getValue()
				|| type == EMessageType.MESSAGE_TYPE_SELLER_REFUND_PROGRESS.getValue()) {
			intent = new Intent(context, WebActivity.class);
			intent.putExtra("url", msg.getDetailUrl());
			intent.putExtra("title", msg.getTitle());
		} else if (type == EMessageType.MESSAGE_TYPE_SYSTEM_ORDER.getValue()
				|| type == EMessageType.MESSAGE_TYPE_ORDER_LEAEVE.getValue()
				|| type == EMessageType.MESSAGE_TYPE_BUYER_ORDER.getValue()) {
			intent = new Intent(context, OrderDetailActivity.class);
			intent.putExtra("orderId", msg.getData0());
		} else if (type == EMessageType.MESSAGE_TYPE_SELLER_ORDER.getValue()) {
			intent = new Intent(context, OrderSellerDetailActivity.class);
			intent.putExtra("orderId", msg.getData0());
		} else if (type == EMessageType.MESSAGE_TYPE_SYSTEM_PRODUCT.getValue()
				|| type == EMessageType.MESSAGE_TYPE_PRODUCT_COMMENT.getValue()
				|| type == EMessageType.MESSAGE_TYPE_PRODUCT_LIKED.getValue()) {
			intent = new Intent(context, ProductDetailActivityA.class);
			intent.putExtra("productId", msg.getData1());
		} else if (type == EMessageType.MESSAGE_TYPE_PRODUCT_NO_PASS.getValue()) {
			// the seller's own product, as the seller previews it
			intent = new Intent(context, ProductPreViewActivity.class);
			intent.putExtra("productId", msg.getData1());
		} else if (type == EMessageType.MESSAGE_TYPE_TOPIC.getValue()) {
			intent = new Intent(context, TopicDetailListActivity.class);
			intent.putExtra("id", msg.getData2());
		} else if (type == EMessageType.MESSAGE_TYPE_TOPIC_COMMENT.getValue()
				|| type == EMessageType.MESSAGE_TYPE_TOPIC_LIKE.getValue()) {
			intent = new Intent(context, TopicItemDetailActivity.class);
			if (StringUtil.isNotBlank(msg.getData3())) {
				intent.putExtra("id", msg.getData3());
			}
		} else if (type == EMessageType.MESSAGE_TYPE_INVITE_CODE.getValue()) {
			// an invited friend signed up: the inviter's coupons
			intent = new Intent(context, CouponActivity.class);
		} else {
			return new Intent(context, SplashActivity.class);
		}
		intent.putExtra("ott", true);
		intent.putExtra("message", msg);
		return intent;
	}

	/**
	 * Spans of 5 minutes or less, including negative spans from future times, show "just now";
	 * then minutes, hours, "yesterday" and days; from a week on the date in the given format.
	 */
	public static String getXQFormatDate(Context ctx, long s, String format) {
		String formatted = DateUtil.formatDate(s, format);
		try {
			long ts = System.currentTimeMillis() - s;
			if (ts < HOUR) {
				int min = (int) (ts / MINUTE);
				if (min <= 5) {
					formatted = ctx.getString(R.string.common_time_just_now);
				} else {
					formatted = ctx.getString(R.string.common_time_min_before, min);
				}
			} else if (ts < DAY) {
				formatted = ctx.getString(R.string.common_time_hour_before, (int) (ts / HOUR));
			} else if (ts < 2 * DAY) {
				formatted = ctx.getString(R.string.common_time_yesterday);
			} else if (ts < WEEK) {
				formatted = ctx.getString(R.string.common_time_day_before, (int) (ts / DAY));
			}
		} catch (Exception e) {
			LogUtil.e(e.getLocalizedMessage());
		}
		return formatted;
	}

	/**
	 * Puts the trimmed text on the clipboard; blank text changes nothing.
	 */
	public static void copy(String content, Context context) {
		if (context == null || StringUtil.isBlank(content)) {
			return;
		}
		ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setPrimaryClip(ClipData.newPlainText(null, content.trim()));
	}

	public static void copyToClipboardWithToast(Context context, String content) {
		if (StringUtil.isBlank(content)) {
			return;
		}
		copy(content, context);
		toast(context, R.string.common_copy_right);
	}

	public static boolean isQiniuUrl(String url) {
		if (StringUtil.isNotBlank(url)) {
			Matcher m = Pattern.compile(imgUrlRegex).matcher(url);
			return m.find();
		}
		return false;
	}

	/**
	 * A link to one of the app's own pages on the site is opened in the app: the url is re-sent
	 * as a VIEW intent and true is returned. Uri.getPath() excludes the query, so a page matches
	 * on the path before its query: "/product/detail" matches "/product/detail?id=".
	 */
	public static boolean shouldOverrideUrlLoading(Context ctx, String url) {
		Uri uri = Uri.parse(url);
		if ("www.shop.example".equals(uri.getHost())) {
			String path = uri.getPath();
			String[] rlist = new String[] {"/product/detail?id=", "/subject/detail?id=", "/subject?type=", "/login",
					"/post/detail?id="};
			for (String r : rlist) {
				String base = Uri.parse(r).getPath();
				if (path != null && path.equals(base)) {
					Intent i = new Intent(Intent.ACTION_VIEW, uri);
					i.addCategory(Intent.CATEGORY_BROWSABLE);
					i.putExtra("com.android.browser.application_id", ctx.getPackageName());
					ctx.startActivity(i);
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Opens the dialer with the seller's number filled in; the user places the call.
	 */
	public static void callSeller(Context context, String phone) {
		if (context == null || StringUtil.isBlank(phone)) {
			return;
		}
		context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim())));
	}

	public static void callSellerServiceTel(Context context) {
		if (context == null) {
			return;
		}
		context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(SERVICE_TEL)));
	}
}
