package com.evlaria.app.sdk.util;

import java.util.List;

/**
 * Null-safe list checks.
 */
public class ListUtil {

	public static boolean isEmpty(List<?> list) {
		return list == null || list.isEmpty();
	}

	public static boolean isNotEmpty(List<?> list) {
		return !isEmpty(list);
	}
}
