package com.evlaria.app.sdk.utils;

/**
 * The same checks as com.evlaria.app.sdk.util.CollectionUtil, under the package some callers import.
 */
public class CollectionUtil extends com.evlaria.app.sdk.util.CollectionUtil {
}
