package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK's response base: what IWXAPI.handleIntent hands to the app's
 * IWXAPIEventHandler.onResp.
 */
public abstract class BaseResp {

	/**
	 * Result codes: 0 is success, anything else is not.
	 */
	public static final class ErrCode {

		public static final int ERR_OK = 0;

		public static final int ERR_COMM = -1;

		public static final int ERR_USER_CANCEL = -2;

		public static final int ERR_AUTH_DENIED = -4;

		private ErrCode() {
		}
	}

	public int errCode;

	/** The transaction of the request this answers. */
	public String transaction;

	public abstract int getType();

}
