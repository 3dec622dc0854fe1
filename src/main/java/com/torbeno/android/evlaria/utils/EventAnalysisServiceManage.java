/*
 * Fans app analytics out to two SDKs, MTA through StatService and StatConfig and TalkingData
 * through TCAgent, so event, page and activity callbacks reach both, except onError, which goes to
 * MTA only. The static flags are read when init runs. Changing them afterwards through the setters
 * has no effect on the SDKs until settingNotify pushes the exception and log flags again, and
 * DEBUG is read only by init.
 */
package com.torbeno.android.evlaria.utils;

import android.app.Activity;
import android.content.Context;

import com.torbeno.android.sdk.utils.LogUtil;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatService;
import com.tendcloud.tenddata.TCAgent;

import java.util.Map;
import java.util.Properties;

public class EventAnalysisServiceManage {

	// 打印TAG
	public static String TAG = "use_all";

	// 是否开启debug模式
	public static boolean DEBUG = false;

	/** 是否启用打印，默认不打 */
	public static boolean LOG_ON = false;

	/** 是否收集程序异常 */
	public static boolean EXCEPTION = true;

	/**
	 * Returns true whatever happens, since each SDK start catches and logs its own exception.
	 */
	public static boolean init(Context ctx) {
		onMTAInit(ctx);
		onTalkingDataInit(ctx);
		return true;
	}

	private static void onMTAInit(Context ctx) {
		StatConfig.setAutoExceptionCaught(EXCEPTION);
		StatConfig.setDebugEnable(LOG_ON);

		// DEBUG only picks which MTA app key is used; the other calls match.
		if (DEBUG) {
			try {
				// MTA测试环境
				StatService.startStatService(ctx, "YOUR_MTA_DEBUG_APP_KEY", "2.0.3");
			} catch (Exception e) {
				LogUtil.e("MTA start failed.");
			}
		} else {
			try {
				// MTA正式环境
				StatService.startStatService(ctx, "YOUR_MTA_APP_KEY", "2.0.3");
			} catch (Exception e) {
				LogUtil.e("MTA start failed.");
			}
		}
	}

	private static void onTalkingDataInit(Context ctx) {
		TCAgent.setReportUncaughtExceptions(EXCEPTION);
		TCAgent.LOG_ON = LOG_ON;

		// Both branches make the same TCAgent.init call, so DEBUG does not change TalkingData
		// setup.
		if (DEBUG) {
			try {
				TCAgent.init(ctx);
			} catch (Exception e) {
				LogUtil.e("takingData start failed.");
			}
		} else {
			try {
				TCAgent.init(ctx);
			} catch (Exception e) {
				LogUtil.e("takingData start failed.");
			}
		}
	}

	public static void onEvent(Context ctx, String evdId) {
		// MTA receives the fixed label "default", while TalkingData gets the id alone.
		String evdName = "default";
		StatService.trackCustomEvent(ctx, evdId, evdName);
		TCAgent.onEvent(ctx, evdId);
	}

	public static void onEvent(Context ctx, String evdId, String evdLable) {
		StatService.trackCustomEvent(ctx, evdId, evdLable);
		TCAgent.onEvent(ctx, evdId, evdLable);
	}

	public static void onEvent(Context ctx, String evdId, String evdLable, Map<String, Object> obj) {
		// Entries are copied into Properties for MTA, which gets no label. A null map, or a null
		// key or value, makes this loop throw NullPointerException because Properties rejects
		// nulls.
		Properties prop = new Properties();
		for (String key : obj.keySet()) {
			prop.put(key, obj.get(key));
		}
		StatService.trackCustomKVEvent(ctx, evdId, prop);
		TCAgent.onEvent(ctx, evdId, evdLable, obj);
	}

	public static void onError(Context ctx, Throwable e, String explain) {
		StatService.reportError(ctx, getThrowable(e, explain));
	}

	public static void onPageStart(Context ctx, String name) {
		StatService.trackBeginPage(ctx, name);
		TCAgent.onPageStart(ctx, name);
	}

	public static void onPageEnd(Context ctx, String name) {
		StatService.trackEndPage(ctx, name);
		TCAgent.onPageEnd(ctx, name);
	}

	/** 当前activity 获得焦点 */
	public static void onResume(Activity activity) {
		StatService.onResume(activity);
		TCAgent.onResume(activity);
	}

	/** 当前activity 失去焦点 */
	public static void onPause(Activity activity) {
		StatService.onPause(activity);
		TCAgent.onPause(activity);
	}

	/**
	 * Builds the report text: a header line with explain, then the throwable's toString and each
	 * stack frame, each following line indented five spaces; with a null throwable only the header
	 * line is returned.
	 */
	private static String getThrowable(Throwable e, String explain) {
		StringBuffer text = new StringBuffer();
		text.append("ImageLoadingError :: ErrorType :");
		text.append(explain);
		text.append("\n");
		if (e == null) {
			return text.toString();
		}
		StackTraceElement[] ste = e.getStackTrace();
		text.append(e.toString());
		text.append("\n" + "     ");
		for (int i = 0; i < ste.length; i++) {
			text.append(ste[i].toString());
			text.append("\n" + "     ");
		}
		return text.toString();
	}

	public static void setAutoExceptionCaught(boolean glo) {
		EXCEPTION = glo;
	}

	public static void setDebugEnable(boolean glo) {
		DEBUG = glo;
	}

	public static void setLogerEnable(boolean glo) {
		LOG_ON = glo;
	}

	public static void settingNotify(){
		StatConfig.setAutoExceptionCaught(EXCEPTION);
		StatConfig.setDebugEnable(LOG_ON);
		TCAgent.setReportUncaughtExceptions(EXCEPTION);
		TCAgent.LOG_ON = LOG_ON;
	}
}
