/*
 * Reads every value in the "agnetty_cookies" preferences file as one cookie string and can wipe
 * the file; nothing here writes to it.
 */
package com.torbeno.android.sdk.future.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * The older cookie store: plain "name=value" cookies kept in shared preferences.
 */
public class AgnettyCookies {

    private SharedPreferences mPrefs;

    public AgnettyCookies(Context context) {
        mPrefs = context.getSharedPreferences("agnetty_cookies", Context.MODE_PRIVATE);
    }

    public List<String> getCookies() {
        List<String> cookies = new ArrayList<String>();
        // The order of the list follows the map from getAll, which does not promise any order.
        for (Object value : mPrefs.getAll().values()) {
            cookies.add(String.valueOf(value));
        }
        return cookies;
    }

    public void clear() {
        mPrefs.edit().clear().apply();
    }
}
