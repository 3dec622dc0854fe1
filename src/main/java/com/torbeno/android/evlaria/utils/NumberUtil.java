/*
 * Formats a double with two decimals and at least one integer digit, e.g. 0.5 → "0.50".
 */
package com.torbeno.android.evlaria.utils;

import java.text.DecimalFormat;

public class NumberUtil {

	private static DecimalFormat df = new DecimalFormat("#0.00");

	public static String format2AfterPoint(double num) {
		return df.format(num);
	}

}
