package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Stand-in for the WeChat SDK's sign-in request and its response (type 1).
 */
public class SendAuth {

	public static final int TYPE = 1;

	public static class Req extends BaseReq {

		public String scope;

		/** Echoed back unchanged in the response. */
		public String state;
	}

	public static class Resp extends BaseResp {

		/** The code the app trades for a token; set only when the user agreed. */
		public String code;

		@Override
		public int getType() {
			return TYPE;
		}
	}

}
