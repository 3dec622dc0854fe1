package com.evlaria.app.sdk.utils;

/**
 * The same checks as com.evlaria.app.sdk.util.StringUtil2, under the package some callers import.
 */
public class StringUtil2 extends com.evlaria.app.sdk.util.StringUtil2 {
}
