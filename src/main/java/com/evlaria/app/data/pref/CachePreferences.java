package com.evlaria.app.data.pref;

import android.content.Context;

public class CachePreferences extends BasePreferences {

	private static final String PREFERENCES_NAME = "evlaria_cache";
	
	public CachePreferences(Context context) {
		// Uses its own preferences name, so cache entries stay apart from the "evlaria" and "test"
		// stores.
		super(context, PREFERENCES_NAME);
	}
}
