/*
 * Binds BasePreferences to the preferences name held in PREFERENCES_NAME and adds no members of
 * its own.
 */
package com.evlaria.app.data.cache;

import android.content.Context;

import com.evlaria.app.data.pref.BasePreferences;

public class CachePreferences extends BasePreferences {

    private static final String PREFERENCES_NAME = "evlaria_cache";

    public CachePreferences(Context context) {
        super(context, PREFERENCES_NAME);
    }

}
