package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

/**
 * The result the alipay app gives back.
 */
public class PayResult extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String memo;
	private String resultStatus;

	public String getMemo() {
		return memo;
	}

	public String getResultStatus() {
		return resultStatus;
	}
}
