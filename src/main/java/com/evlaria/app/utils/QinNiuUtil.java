/*
 * Replaces the value after the first "/w/" in an image URL with the given width; it returns null
 * for a blank URL, no "/w/" past index 0, or nothing after it.
 */
package com.evlaria.app.utils;

import com.torbeno.android.sdk.utils.StringUtil;

public class QinNiuUtil {

	public static String getQinNiuUrl(String url, int width) {

		if (!StringUtil.isBlank(url)) {
			int index = url.indexOf("/w/");
			String str = null;

			if (index > 0) {
				// fromIndex .. toIndex -1;
				str = url.substring(index + 3, url.length());

				if (StringUtil.isNotBlank(str)) {
					String strPart1 = url.substring(0, index + 3);

					// For "x/w/200/h/9", str is "200/h/9", strPart2 is "/h/9", and width 80 gives
					// "x/w/80/h/9".
					int index1 = str.indexOf("/");
					// 宽度值位于末尾时没有后续部分
					String strPart2 = index1 < 0 ? "" : url.substring(index + 3 + index1,
							url.length());
					// key-value; w40×h40
					strPart1 = strPart1 + width +strPart2;
					
					return strPart1;
				}
			}

		}

		return null;
	}
}
