/*
 * Lazily created singleton that gives the density and pixel width of the display, read from the
 * application's resources.
 */
package com.evlaria.app.sdk.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size and density of the device.
 */
public class DisplayHelper {

	private static DisplayHelper sInstance;

	private DisplayMetrics mMetrics;

	private DisplayHelper(Context context) {
		// Takes the application context, so the singleton keeps no reference to an Activity passed
		// in.
		mMetrics = context.getApplicationContext().getResources().getDisplayMetrics();
	}

	public static synchronized DisplayHelper getInstance(Context context) {
		if (sInstance == null) {
			// Only the first caller's context is used; contexts passed by later callers are
			// ignored.
			sInstance = new DisplayHelper(context);
		}
		return sInstance;
	}

	public float getDensity() {
		return mMetrics.density;
	}

	public int getScreenWidth() {
		return mMetrics.widthPixels;
	}
}
