/*
 * Holds developer settings in a separate "test" preferences store, so they never mix with the
 * "evlaria" or cache entries. The SERVER_TYPE_ constants come in three groups of four, numbered 0
 * to 11 (test, online, pre-online, self). Only the XQ server type and the custom XQ address have
 * accessors here, and both go through BasePreferences' saveData and getData.
 */
package com.evlaria.app.data.pref;

import android.content.Context;

public class TestPreferences extends BasePreferences {

	private static final String PREFERENCES_NAME = "test";
	
	public static final int FIDDLER_DEFAULT_PORT = 8888;
	
	private static final String KEY_BAIDU_PUSH = "baiduPush";
	
	private static final String KEY_SERVER_XQ_SELF = "serverXQSelf";
	private static final String KEY_SERVER_KD_SELF = "serverKDSelf";
	private static final String KEY_SERVER_H5_SELF = "serverH5Self";
	private static final String KEY_SERVER_XQ_TYPE = "serverXQType";
	private static final String KEY_SERVER_KD_TYPE = "serverKDType";
	private static final String KEY_SERVER_H5_TYPE = "serverH5Type";
	private static final String KEY_FIDDLER_IP = "fiddlerIp";
	private static final String KEY_FIDDLER_PORT = "fiddlerPort";
 	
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
	
	/**
	 * 获取香趣的自定义地址
	 * @return
	 */
	public String getSelfXQUrl(){
		// Returns "" when no custom address has been saved.
		return (String) getData(KEY_SERVER_XQ_SELF, "");
	}
	
	/**
	 * 获取香趣服务器类型
	 * @return
	 */
	public int getServerXQType(){
		// With no saved type this returns SERVER_TYPE_XQ_TEST (0), so a fresh install starts on
		// that setting.
		return (Integer) getData(KEY_SERVER_XQ_TYPE, SERVER_TYPE_XQ_TEST);
	}

	/**
	 * 设置香趣自定义地址
	 * @param url
	 */
	public void setSelfXQUrl(String url) {
		saveData(KEY_SERVER_XQ_SELF, url);
	}

	/**
	 * 设置香趣服务器类型
	 * @param type
	 */
	public void setServerXQType(int type){
		saveData(KEY_SERVER_XQ_TYPE, type);
	}
}
