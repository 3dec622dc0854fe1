package com.tencent.stat.b;

import android.content.Context;

/**
 * Stand-in for the MTA (Tencent stats) key helper that t uses: names a preference key of the stats
 * service, so its keys stay apart from the app's own in a shared preferences file.
 */
public class o {

	public static String a(Context context, String key) {
		return "mta_" + key;
	}

}
