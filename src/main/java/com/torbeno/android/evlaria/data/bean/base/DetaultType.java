/*
 * Wraps one value that is kept as a string and read back as an int.
 */
package com.torbeno.android.evlaria.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

public class DetaultType extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String data;

	/**
	 * Integer.parseInt turns "7" into 7 and throws NumberFormatException on null or non-numeric
	 * text.
	 */
	public int getData() {
		return Integer.parseInt(this.data);
	}

	public void setData(String data) {
		this.data = data;
	}
}
