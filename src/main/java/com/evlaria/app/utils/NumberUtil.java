/*
 * Formats a double with at least one integer digit and exactly two decimals, so 0.5 becomes
 * "0.50".
 */
package com.evlaria.app.utils;

import java.text.DecimalFormat;

public class NumberUtil {

	private static DecimalFormat formatter = new DecimalFormat("#0.00");

	public static String format2AfterPoint(double d) {
		return formatter.format(d);
	}

}
