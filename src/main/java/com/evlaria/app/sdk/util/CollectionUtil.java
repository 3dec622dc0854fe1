package com.evlaria.app.sdk.util;

import java.util.Collection;

/**
 * Null-safe collection checks and sizes.
 */
public class CollectionUtil {

	public static boolean isEmpty(Collection<?> collection) {
		return collection == null || collection.isEmpty();
	}

	public static boolean isNotEmpty(Collection<?> collection) {
		return !isEmpty(collection);
	}

	/**
	 * The size, 0 for null.
	 */
	public static int getSize(Collection<?> collection) {
		return collection == null ? 0 : collection.size();
	}

	/**
	 * Same as getSize, as adapters name it.
	 */
	public static int getCount(Collection<?> collection) {
		return getSize(collection);
	}
}
