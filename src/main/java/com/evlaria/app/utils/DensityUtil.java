package com.evlaria.app.utils;

import android.content.Context;

/**
 * dp to px by the screen density.
 */
public class DensityUtil {

	/**
	 * Rounds to the nearest pixel, e.g. 200 dp at density 1.5 gives 300 px.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
