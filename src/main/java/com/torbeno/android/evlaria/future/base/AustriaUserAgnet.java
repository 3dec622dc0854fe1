/*
 * Builds the request user-agent string from app info once, at construction, and adds the user id
 * each time getUA is called after setUid; it also forms device strings from the same app info.
 */
package com.torbeno.android.evlaria.future.base;

import android.util.Base64;

import com.torbeno.android.sdk.utils.LogUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.torbeno.android.evlaria.data.bean.base.AppInfo;

import java.io.File;

public class AustriaUserAgnet {

	/**
	 * Holds the UA without its closing parenthesis; getUA adds the optional UID part and the ")".
	 */
	private String			mUA;

	private String			mUid;

	/**
	 * Needs a non-null web UA, since new StringBuilder(null) throws NullPointerException. Example:
	 * web UA "W", version "1", code 5, name "1.0" and channel "c" give "W (evlaria; Client/1
	 * V/5|1.0 channel/c".
	 */
	public AustriaUserAgnet(AppInfo appInfo) {

		StringBuilder sb = new StringBuilder(appInfo.getWebUA());
		sb.append(" (").append("evlaria").append("; Client/").append(appInfo.getVersion()).append(" V/").append(appInfo.getVersionCode()).append("|")
				.append(appInfo.getVersionName()).append(" channel/").append(appInfo.getAppChannel());

		mUA = sb.toString();

	}

	public void setUid(String uid) {
		mUid = uid;
	}

	/**
	 * With uid "42" the example becomes "W (evlaria; ... channel/c UID/42)", and a blank uid gives
	 * "... channel/c)". It returns null only if mUA is empty.
	 */
	public String getUA() {

		String result = null;

		if (StringUtil.isNotEmpty(mUA)) {
			if (StringUtil.isNotBlank(mUid)) {
				result = mUA + " UID/" + mUid + ")";
			}
			else {
				result = mUA + ")";
			}
		}

		return result;
	}

	public String getDeviceID(AppInfo appInfo) {
		StringBuilder sb = new StringBuilder();
		sb.append(" Did/");

		return sb.toString();
	}

	public String getDeviceSN(AppInfo appInfo) {
		StringBuilder sb = new StringBuilder();
		try {
			// Joins IMEI, IMSI and MAC with File.separator, which is "/" on Android, so values a,
			// b and c give "a/b/c".
			String imsi = appInfo.getImei() + File.separator + appInfo.getImsi() + File.separator + appInfo.getMac();
			try {
				// Flag 0 is Base64.DEFAULT, which wraps lines and ends the output with a newline.
				// If encoding throws or yields nothing, the plain joined string is appended
				// instead.
				byte[] imsiBytes = Base64.encode(imsi.getBytes(), 0);
				if (imsiBytes != null && imsiBytes.length > 0) {
					imsi = new String(imsiBytes);
				}
			} catch (Exception e) {
				LogUtil.e("getDeviceID Base64 exception:" + e.getMessage());
			}
			sb.append(imsi);
		} catch (Exception e) {
			LogUtil.e("getDeviceID exception:" + e.getMessage());
		}

		return sb.toString();
	}

}
