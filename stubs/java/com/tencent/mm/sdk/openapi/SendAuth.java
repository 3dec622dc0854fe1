package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's older name of the sign-in request (used by the older screens): the
 * same request as com.tencent.mm.sdk.modelmsg.SendAuth.Req, so both forms go to sendReq.
 */
public class SendAuth {

	public static class Req extends com.tencent.mm.sdk.modelmsg.SendAuth.Req {
	}

}
