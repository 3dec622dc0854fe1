/*
 * Stores one-time guide flags as booleans in the app preferences under keys that share a prefix. A
 * guide is due until its flag is saved as false, and refresh marks both known guides as due again.
 * Each call goes through EvlaRiaApplication.mPreferences, which is set only in the main process's
 * onCreate.
 */
package com.evlaria.app.system.global;

public class HelpsManager {
	
	public static final String PREFIX = "evlaria_guides_"; 
	//tashuo - home
	public static final String HOME_TASHUO = PREFIX + "HOME_TASHUO";
	//话题详情
	public static final String TOPIC_DETAIL =  PREFIX + "TOPIC_DETAIL";
	
	public static void set(String key, boolean value) {
		EvlaRiaApplication.mPreferences.saveData(key, value);
	}
	
	public static boolean get(String key, boolean defaultValue) {
		// The stored value is cast to Boolean, so a key that holds another type would throw
		// ClassCastException.
		return (Boolean) EvlaRiaApplication.mPreferences.getData(key, defaultValue);
	}
	
	public static boolean needShow(String key) {
		// A key that was never saved defaults to true, so every guide is due until set(key, false)
		// is called.
		return get(key, true);
	}
	
	public static void refresh() {
		set(HOME_TASHUO, true);
		set(TOPIC_DETAIL, true);
	}
}
