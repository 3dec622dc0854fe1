/*
 * BasePreferences subclass that fixes the preferences name to "evlaria_cache" and only passes the
 * given Context on.
 */
package com.torbeno.android.evlaria.data.cache;

import android.content.Context;

import com.torbeno.android.evlaria.data.pref.BasePreferences;

public class CachePreferences extends BasePreferences {

	private static final String PREFERENCES_NAME = "evlaria_cache";

	public CachePreferences(Context context) {
		super(context, PREFERENCES_NAME);
	}

}
