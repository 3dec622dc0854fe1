/*
 * Holds developer settings in the "test" preferences store: an IP and port under the fiddler keys,
 * a server-type choice plus a custom URL for each of the XQ, KD and H5 groups, and a Baidu push
 * switch. Server types are plain ints, four per group: 0–3 for XQ, 4–7 for KD and 8–11 for H5.
 * Each group's getter defaults to its own TEST value until a type is saved. Every getter casts
 * getData's result, so ints, strings and booleans must be saved through the matching setter.
 */
package com.torbeno.android.evlaria.data.pref;

import android.content.Context;

public class TestPreferences extends BasePreferences {

	private static final String PREFERENCES_NAME = "test";
	private static final String KEY_FIDDLER_IP = "fiddlerIp";
	private static final String KEY_FIDDLER_PORT = "fiddlerPort";
	private static final String KEY_SERVER_XQ_TYPE = "serverXQType";
	private static final String KEY_SERVER_XQ_SELF = "serverXQSelf";
	private static final String KEY_SERVER_KD_TYPE = "serverKDType";
	private static final String KEY_SERVER_KD_SELF = "serverKDSelf";
	private static final String KEY_SERVER_H5_TYPE = "serverH5Type";
	private static final String KEY_SERVER_H5_SELF = "serverH5Self";
	
	private static final String KEY_BAIDU_PUSH = "baiduPush";
	
	/**
	 * Returned by getFiddlerPort whenever no port has been saved.
	 */
	public static final int FIDDLER_DEFAULT_PORT = 8888;
	
	/**
	 * Within each group the four values run test, online, pre-online, self, so XQ self is 3, KD
	 * self 7 and H5 self 11.
	 */
	public static final int SERVER_TYPE_XQ_TEST = 0;
	public static final int SERVER_TYPE_XQ_ONLINE = 1;
	public static final int SERVER_TYPE_PRE_XQ_ONLINE = 2;
	public static final int SERVER_TYPE_XQ_SELF = 3;
	public static final int SERVER_TYPE_KD_TEST = 4;
	public static final int SERVER_TYPE_KD_ONLINE = 5;
	public static final int SERVER_TYPE_PRE_KD_ONLINE = 6;
	public static final int SERVER_TYPE_KD_SELF = 7;
	public static final int SERVER_TYPE_H5_TEST = 8;
	public static final int SERVER_TYPE_H5_ONLINE = 9;
	public static final int SERVER_TYPE_PRE_H5_ONLINE = 10;
	public static final int SERVER_TYPE_H5_SELF = 11;
	
	public TestPreferences(Context context) {
		super(context, PREFERENCES_NAME);
	}
	
	public void setFiddlerIp(String ip) {
		saveData(KEY_FIDDLER_IP, ip);
	}
	
	public String getFillderIp() {
		// Returns an empty string when no IP has been saved.
		return (String) getData(KEY_FIDDLER_IP, "");
	}
	
	public void setFiddlerPort(int port) {
		saveData(KEY_FIDDLER_PORT, port);
	}
	
	public int getFiddlerPort() {
		return (Integer) getData(KEY_FIDDLER_PORT, FIDDLER_DEFAULT_PORT);
	}
	
	public void setServerXQType(int type) {
		// There is no range check: any int is stored as given, including a value from another
		// group's range.
		saveData(KEY_SERVER_XQ_TYPE, type);
	}
	
	public int getServerXQType() {
		// Defaults to SERVER_TYPE_XQ_TEST (0); the KD and H5 getters below default to 4 and 8 in
		// the same way.
		return (Integer) getData(KEY_SERVER_XQ_TYPE,
				SERVER_TYPE_XQ_TEST);
	}
	
	public void setSelfXQUrl(String url) {
		saveData(KEY_SERVER_XQ_SELF, url);
	}
	
	public String getSelfXQUrl() {
		// Returns an empty string until a URL is saved; the KD and H5 self URLs behave the same.
		return (String) getData(KEY_SERVER_XQ_SELF, "");
	}
	
	public void setServerKDType(int type) {
		saveData(KEY_SERVER_KD_TYPE, type);
	}
	
	public int getServerKDType() {
		return (Integer) getData(KEY_SERVER_KD_TYPE,
				SERVER_TYPE_KD_TEST);
	}
	
	public void setSelfKDUrl(String url) {
		saveData(KEY_SERVER_KD_SELF, url);
	}
	
	public String getSelfKDUrl() {
		return (String) getData(KEY_SERVER_KD_SELF, "");
	}
	
	public void setServerH5Type(int type) {
		saveData(KEY_SERVER_H5_TYPE, type);
	}
	
	public int getServerH5Type() {
		return (Integer) getData(KEY_SERVER_H5_TYPE,
				SERVER_TYPE_H5_TEST);
	}
	
	public void setSelfH5Url(String url) {
		saveData(KEY_SERVER_H5_SELF, url);
	}
	
	public String getSelfH5Url() {
		return (String) getData(KEY_SERVER_H5_SELF, "");
	}
	
	public void setTestBaiduPush(boolean on) {
		saveData(KEY_BAIDU_PUSH, on);
	}
	
	public boolean getTestBaiduPush() {
		// Defaults to true when never set.
		return (Boolean) getData(KEY_BAIDU_PUSH, true);
	}
}
