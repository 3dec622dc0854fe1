/*
 * Names cached files by the parent MD5 name, appending "_webp" when a URI ends in "webp" on
 * pre-Ice Cream Sandwich Android.
 */
package com.nostra13.universalimageloader.cache.disc.naming;

import android.os.Build;

public class WebpFileNameGenerator extends Md5FileNameGenerator {

	@Override
	public String generate(String imageUri) {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH && imageUri.endsWith("webp") ? super.generate(imageUri) + "_webp" : super.generate(imageUri);
	}

}
