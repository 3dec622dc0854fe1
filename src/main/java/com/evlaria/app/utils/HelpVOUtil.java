/*
 * Reads the Parcelable extra stored under the "view_object" key, typed by the caller.
 */
package com.evlaria.app.utils;

import android.content.Intent;
import android.os.Parcelable;

public class HelpVOUtil {
	
	public static <T extends Parcelable> T getSimpleVO(Intent intent){
		return intent.getParcelableExtra("view_object");
	}
}
