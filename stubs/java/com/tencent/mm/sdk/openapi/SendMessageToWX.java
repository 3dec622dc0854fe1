package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's older name of the share request (used by the older screens): the
 * same request as com.tencent.mm.sdk.modelmsg.SendMessageToWX.Req, so both forms go to sendReq.
 */
public class SendMessageToWX {

	public static class Req extends com.tencent.mm.sdk.modelmsg.SendMessageToWX.Req {
	}

}
