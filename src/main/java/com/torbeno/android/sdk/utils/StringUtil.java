package com.torbeno.android.sdk.utils;

import android.content.Context;

import java.text.DecimalFormat;

public class StringUtil {

    /**
     * True for null, "" and white space only.
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    /**
     * True for null and "".
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    public static String nullToEmpty(Object str) {
        return str == null ? "" : str.toString();
    }

    /**
     * A price in yuan with two decimals, e.g. 12.5 gives "¥12.50".
     */
    public static String formatPrice(Context context, double price) {
        return "¥" + new DecimalFormat("0.00").format(price);
    }

    /**
     * A count as shown: below 10000 as it is, else in 万 with one decimal, e.g. 12345 gives
     * "1.2万".
     */
    public static String formatShow(long count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        return new DecimalFormat("0.#").format(count / 10000.0) + "万";
    }

}
