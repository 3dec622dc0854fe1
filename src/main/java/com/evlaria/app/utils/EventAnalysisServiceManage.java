package com.evlaria.app.utils;

import android.app.Activity;
import android.content.Context;

import com.torbeno.android.sdk.utils.LogUtil;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatService;
import com.tendcloud.tenddata.TCAgent;

import java.util.Map;
import java.util.Properties;

/**
 * 各功能使用的用户行为分享管理类。<br>
 * 该类目前集成MTA、TalkingData
 */

public class EventAnalysisServiceManage {
	public static String TAG = "use_all";

	/**
	 * DEBUG selects the debug MTA app key, LOG_ON enables SDK logging, and EXCEPTION enables
	 * automatic crash reporting. They are read when init or settingNotify runs.
	 */
	public static boolean DEBUG = false;
	public static boolean LOG_ON = false;

	public static boolean EXCEPTION = true;

	/**
	 * Builds the text sent by onError: the description, then the throwable, then one stack frame
	 * per line. A null throwable yields only the header and description.
	 */
	private static String getThrowable(Throwable e, String desc) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("ImageLoadingError :: ErrorType :");
		buffer.append(desc);
		buffer.append("\n");
		if (e == null)
			return buffer.toString();

		StackTraceElement[] trace = e.getStackTrace();
		buffer.append(e.toString());
		buffer.append("\n     ");

		for (int i = 0; i < trace.length; i++) {
			buffer.append(trace[i].toString());
			buffer.append("\n     ");
		}

		return buffer.toString();
	}

	/**
	 * 初始化MTA, TalkingData, 每个功能应该调用
	 * 
	 * @param context
	 * @return
	 */
	public static boolean init(Context context) {
		// Starts MTA, then TalkingData. Always returns true, because failures in the start calls
		// are logged and swallowed inside each step.
		onMTAInit(context);
		onTalkingDataInit(context);
		return true;
	}

	/**
	 * 当前页发生异常
	 * 
	 * @param context
	 *            当前activity
	 * @param error
	 * @param desc
	 */
	public static void onError(Context context, Throwable error, String desc) {
		StatService.reportError(context, getThrowable(error, desc));
	}

	/**
	 * 当前页面事件统计
	 * 
	 * @param context
	 *            当前activity上下文
	 * @param eventId
	 *            事件的ID(name)
	 */
	public static void onEvent(Context context, String eventId) {
		StatService.trackCustomEvent(context, eventId, "default");
		TCAgent.onEvent(context, eventId);
	}

	/**
	 * 当前页面事件统计
	 * 
	 * @param context
	 *            当前activity上下文
	 * @param eventId
	 *            事件的ID(name)
	 * @param label
	 */
	public static void onEvent(Context context, String eventId, String label) {
		StatService.trackCustomEvent(context, eventId, label);
		TCAgent.onEvent(context, eventId, label);
	}

	/**
	 * 当前页面事件统计
	 * 
	 * @param context
	 *            当前activity上下文；
	 * @param eventId
	 *            事件的ID(name)
	 * @param label
	 * @param attrMap
	 */
	public static void onEvent(Context context, String eventId, String label,
			Map<String, Object> attrMap) {
		// Null values are dropped because Properties, being a Hashtable, rejects nulls.
		// TalkingData still receives the original map.
		Properties prop = new Properties();
		if (attrMap != null && attrMap.size() > 0) {
			for (String key : attrMap.keySet()) {
				if(attrMap.get(key) != null){
					prop.put(key, attrMap.get(key));
				}
			}
		}
		StatService.trackCustomKVEvent(context, eventId, prop);
		TCAgent.onEvent(context, eventId, label, attrMap);
	}

	/**
	 * 当前页面事件统计
	 * 
	 * @param context
	 *            当前activity上下文；
	 * @param eventId
	 *            事件的ID(name)
	 * @param attrMap
	 */
	public static void onEvent(Context context, String eventId,
			Map<String, String> attrMap) {
		// Uses the same null filtering as above. TalkingData receives the event id as its label
		// too.
		Properties prop = new Properties();
		if (attrMap != null && attrMap.size() > 0) {
			for (String key : attrMap.keySet()) {
				if(attrMap.get(key) != null){
					prop.put(key, attrMap.get(key));
				}
			}
		}
		StatService.trackCustomKVEvent(context, eventId, prop);
		TCAgent.onEvent(context, eventId, eventId, attrMap);
	}

	/**
	 * 统计Mobile Trace Agent(MTA)。
	 * 
	 * @param context
	 */
	private static void onMTAInit(Context context) {
		// These flags are applied before startStatService. Changing them later needs settingNotify
		// to take effect.
		StatConfig.setAutoExceptionCaught(EXCEPTION);
		StatConfig.setDebugEnable(LOG_ON);
		try {
			// The same key is passed to both startStatService and setAppKey for the chosen build
			// type.
			if (DEBUG) {// 测试版应用
				StatService.startStatService(context, "YOUR_MTA_DEBUG_APP_KEY",
						"2.0.3");
				StatConfig.setAppKey(context, "YOUR_MTA_DEBUG_APP_KEY");
			} else { // 发布版应用。
				StatService.startStatService(context, "YOUR_MTA_APP_KEY",
						"2.0.3");
				StatConfig.setAppKey(context, "YOUR_MTA_APP_KEY");
			}

		} catch (Exception e) {
			LogUtil.e("MTA start failed.");
		}
	}

	/**
	 * 当前页面结束
	 * 
	 * @param context
	 *            当前activity上下文；
	 * @param activityId
	 *            统计页面的唯一标ID(name must be same of onPageStart)
	 */
	public static void onPageEnd(Context context, String activityId) {
		StatService.trackEndPage(context, activityId);
		TCAgent.onPageEnd(context, activityId);
	}

	/**
	 * 当前页面开始
	 * 
	 * @param context
	 *            当前activity上下文；
	 * @param activityId
	 *            统计页面的唯一标ID(name must be same of onPageEnd)
	 */
	public static void onPageStart(Context context, String activityId) {
		StatService.trackBeginPage(context, activityId);
		TCAgent.onPageStart(context, activityId);
	}

	/**
	 * Activity的OnPause()中调用。
	 * 
	 * @param activity
	 */
	public static void onPause(Activity activity) {
		// Forwards the activity's pause to both services. Pair it with onResume.
		StatService.onPause(activity);
		TCAgent.onPause(activity);
	}

	/**
	 * Activity的OnResume()中调用。
	 * 
	 * @param activity
	 */
	public static void onResume(Activity activity) {
		StatService.onResume(activity);
		TCAgent.onResume(activity);
	}

	/**
	 * 统计TalkingData。
	 * 
	 * @param context
	 */
	private static void onTalkingDataInit(Context context) {
		TCAgent.setReportUncaughtExceptions(EXCEPTION);
		TCAgent.LOG_ON = LOG_ON;
		try {
			if (DEBUG) {// 测试版应用
				TCAgent.init(context);
			} else { // 发布版应用。
				TCAgent.init(context);
			}
		} catch (Exception e) {
			LogUtil.e("takingData start failed.");
		}
	}

	/**
	 * setting exception.
	 * 
	 * @param flag
	 */
	public static void setAutoExceptionCaught(boolean flag) {
		// Takes effect at the next init or settingNotify call.
		EXCEPTION = flag;
	}

	/**
	 * setting testMode on/off.
	 * 
	 * @param flag
	 */
	public static void setDebugEnable(boolean flag) {
		// DEBUG is read only by init, so a change has no effect until init runs again.
		DEBUG = flag;
	}

	/**
	 * setting loger on/off.
	 * 
	 * @param flag
	 */
	public static void setLogerEnable(boolean flag) {
		LOG_ON = flag;
	}

	/**
	 * 参数修改后通知到各统计实例。
	 */
	public static void settingNotify() {
		// Reapplies EXCEPTION and LOG_ON to both SDKs. DEBUG is not reapplied, since the app key
		// is chosen only at init.
		StatConfig.setAutoExceptionCaught(EXCEPTION);
		StatConfig.setDebugEnable(LOG_ON);
		TCAgent.setReportUncaughtExceptions(EXCEPTION);
		TCAgent.LOG_ON = LOG_ON;
	}

}
