package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

/**
 * A failed reply as the error callbacks get it: the error with the message shown to the user.
 */
public class ResponseJSON extends BaseBean {

	private static final long serialVersionUID = 1L;

	private ErrorInfo error;

	public ErrorInfo getError() {
		return error;
	}

	/**
	 * The error part of a reply.
	 */
	public static class ErrorInfo extends BaseBean {

		private static final long serialVersionUID = 1L;

		private String message;

		public String getMessage() {
			return message;
		}
	}
}
