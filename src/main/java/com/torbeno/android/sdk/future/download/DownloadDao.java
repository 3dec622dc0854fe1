package com.torbeno.android.sdk.future.download;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The record of unfinished downloads: url to the file it is saved in. A resumable download
 * (mode 1) that finds its record and a part of its file asks only for the rest.
 */
public class DownloadDao {

    private SharedPreferences mPrefs;

    public DownloadDao(Context context) {
        mPrefs = context.getSharedPreferences("agnetty_downloads", Context.MODE_PRIVATE);
    }

    public String getPath(String url) {
        return mPrefs.getString(url, null);
    }

    public void save(String url, String path) {
        mPrefs.edit().putString(url, path).apply();
    }

    public void remove(String url) {
        mPrefs.edit().remove(url).apply();
    }

    public void clear() {
        mPrefs.edit().clear().apply();
    }
}
