/*
 * Collects the source, target, content type and status of one share and reports them as a single
 * analytics event. getValues maps the four fields to fixed keys, putting defaultValue in place of
 * any null or empty field. Both onEvent methods send that map through EASM under the share event
 * id from EStatEvent.
 */
package com.evlaria.app.utils;

import android.content.Context;
import android.util.Log;

import com.evlaria.app.data.enums.EStatEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * 分享事件,统计对象。<br>
 * 值为null或空时使用defaultValue。
 * The Share event.
 */
public class ShareEvent {
	public static final boolean DEBUG = true;
	public static final String WEIBO = "sina_weibo";
	public static final String QQ = "tencent_qq";
	public static final String WEIXIN_FRIEND = "winxin_friends";
	public static final String WEIXIN_CIRCLE = "weixin_circle";
	public static final String UNKNOW = "unknow";
	public static final String EXTRA = "ext:browser or copy url";
	public static final String FAILED = "share_failed";
	public static final String SUCCEED = "share_succeed";
	public static final String CANCEL = "share_cancel";
	public static final String event_id = "share_event";
	/**
	 * Mutable and static, so a change applies to later getValues calls on every instance.
	 */
	public static String defaultValue = "null or no find from share!";

	/* 下面为当前分享功能使用的字段。*/
	private String shareFrom;
	private String shareTo;
	private String contentType;
	private String status;

	private String checkValue(String v) {
		return (v == null || v.length() == 0) ? defaultValue : v;
	}

	/**
	 * Getter functions.
	 * 
	 * @return value
	 */
	public String getContentType() {
		return contentType;
	}

	public String getShareFrom() {
		return shareFrom;
	}

	public String getShareTo() {
		return shareTo;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * 获取所有统计数据记录, 为各统计需求， key:ID --> value:正式值:。
	 * 
	 * @return
	 */
	public Map<String, String> getValues() {
		// A new map is built on each call, so callers may change it without touching this event's
		// fields.
		Map<String, String> values = new HashMap<String, String>();
		values.put("share_from", checkValue(this.shareFrom));
		values.put("share_to", checkValue(this.shareTo));
		values.put("content_type", checkValue(this.contentType));

		values.put("share_status", checkValue(this.status));

		return values;
	}

	/**
	 * 事件统计，使用前必读！
	 * 
	 * @param context
	 *            活动上下文环境，即当前活动界面（通常为onPageEnd()之前）。
	 */
	public void onEvent(Context context) {
		// Passing a Map<String, String> selects the EASM overload that also sends the event id as
		// the label.
		EASM.onEvent(context, EStatEvent.EVENT_SHARE.getEvtId(), this.getValues());
	}

	/**
	 * 标记该段ShareEvent的分享状态。
	 * 
	 * @param context
	 *            活动上下文环境，即当前活动界面（通常为onPageEnd()之前）。
	 * @param mStatus
	 *            分享状态。
	 */
	public void onEvent(Context context, String mStatus) {
		// The status is stored before reporting, so it appears in the map and stays set for later
		// onEvent(Context) calls.
		setStatus(mStatus);
		EASM.onEvent(context, EStatEvent.EVENT_SHARE.getEvtId(), this.getValues());

		if (DEBUG) {
			Log.d("share", "from:" + shareFrom + " to:" + shareTo + " s:"
					+ mStatus + " t:" + contentType);
		}
	}

	/**
	 * Make sure the argument cannot be null or empty.
	 * 
	 * @param contentType
	 */
	public void setContentType(String contentType) {
		// Null or empty is accepted here, but getValues reports it as defaultValue.
		this.contentType = contentType;
	}

	public void setShareFrom(String shareFrom) {
		this.shareFrom = shareFrom;
	}

	public void setShareTo(String shareTo) {
		this.shareTo = shareTo;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
