/*
 * Turns the raw string the alipay app returns into status, memo and result text, all set once in
 * the constructor.
 */
package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

/**
 * The result the alipay app gives back.
 */
public class PayResult extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String memo;
	private String resultStatus;
	private String result;

	/**
	 * Reads the alipay answer "resultStatus={code};memo={text};result={text}"; a part that is
	 * missing stays null.
	 */
	public PayResult(String rawResult) {
		// Null input leaves all three fields null.
		if (rawResult == null) {
			return;
		}
		for (String part : rawResult.split(";")) {
			// Only the first '=' splits key from value, so a value may itself contain '='.
			int eq = part.indexOf('=');
			if (eq < 0) {
				continue;
			}
			String key = part.substring(0, eq).trim();
			String value = part.substring(eq + 1).trim();
			// Example: the part resultStatus={9000} yields key resultStatus and value 9000; a
			// value without both braces is kept as is.
			if (value.startsWith("{") && value.endsWith("}")) {
				value = value.substring(1, value.length() - 1);
			}
			if ("resultStatus".equals(key)) {
				resultStatus = value;
			} else if ("memo".equals(key)) {
				memo = value;
			} else if ("result".equals(key)) {
				result = value;
			}
		}
	}

	public String getMemo() {
		return memo;
	}

	public String getResultStatus() {
		return resultStatus;
	}
}
