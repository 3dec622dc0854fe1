package com.evlaria.app.sdk.display;

import android.content.Context;

/**
 * The same helper as com.evlaria.app.sdk.util.DisplayHelper, under the package some callers import.
 */
public class DisplayHelper extends com.evlaria.app.sdk.util.DisplayHelper {

	protected DisplayHelper(Context context) {
		super(context);
	}
}
