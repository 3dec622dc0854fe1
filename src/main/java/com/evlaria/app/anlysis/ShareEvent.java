/*
 * Carries one share action's source, target, content type and status and reports them as a
 * statistics event through EASM under the share event id. getValues turns the four fields into a
 * map with fixed keys, substituting a placeholder for null or empty values, and both onEvent
 * methods send that map.
 */
package com.evlaria.app.anlysis;

import android.content.Context;
import android.util.Log;

import com.evlaria.app.data.enums.EStatEvent;
import com.evlaria.app.utils.EASM;

import java.util.HashMap;
import java.util.Map;

public class ShareEvent {

	public static final boolean DEBUG = true;
	//Share for UI show
	public static final String  QQ = "tencent_qq";
	public static final String WEIBO = "sina_weibo";
	public static final String WEIXIN_FRIEND = "winxin_friends";
	public static final String WEIXIN_CIRCLE = "weixin_circle";
	public static final String EXTRA = "ext:browser or copy url";
	public static final String SUCCEED = "share_succeed";
	public static final String CANCEL = "share_cancel";
	public static final String FAILED  = "share_failed";
	public static final String UNKNOW = "unknow";

	public static final String event_id = "share_event";

	/**
	 * Public and mutable: reassigning it changes the placeholder in every instance's getValues.
	 */
	public static String defaultValue = "null or no find from share!";

	private String shareFrom;
	private String shareTo;
	private String contentType;
	private String status;


	public Map<String,String> getValues(){

		Map<String,String> map = new HashMap<String, String>();
		map.put("share_from", checkValue(this.shareFrom));
		map.put("share_to", checkValue(this.shareTo));
		map.put("content_type", checkValue(this.contentType));

		map.put("share_status",checkValue(this.status));

		return map;
	}

	private String checkValue(String value){
		// Both null and an empty string become defaultValue; a string of spaces is kept as is.
		return (value == null || value.length() == 0) ? defaultValue : value;
	}

	public void onEvent(Context context){
		EASM.onEvent(context, EStatEvent.EVENT_SHARE.getEvtId(),getValues());
	}

	public void onEvent(Context context,String status){
		// The status is stored before building the map so the event carries it, and it stays set
		// on the object for later calls.
		setStatus(status);
		EASM.onEvent(context, EStatEvent.EVENT_SHARE.getEvtId(),getValues());

		// The log line prints the raw fields, so missing values appear as null rather than the
		// placeholder.
		String msg = "";
		msg += "from:" + shareFrom;
		msg += " to:" + shareTo;
		msg += " s:" + status;
		msg += " t:" + this.contentType;

		if(DEBUG){
			Log.d("share",msg);
		}

	}

	public String getShareFrom() {
		return shareFrom;
	}

	public void setShareFrom(String shareFrom) {
		this.shareFrom = shareFrom;
	}

	public String getShareTo() {
		return shareTo;
	}

	public void setShareTo(String shareTo) {
		this.shareTo = shareTo;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
