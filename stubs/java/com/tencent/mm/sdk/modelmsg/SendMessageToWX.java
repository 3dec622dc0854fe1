package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Stand-in for the WeChat SDK's share request.
 */
public class SendMessageToWX {

	public static class Req extends BaseReq {

		/** Scene: a chat. */
		public static final int WXSceneSession = 0;

		/** Scene: the user's Moments. */
		public static final int WXSceneTimeline = 1;

		public WXMediaMessage message;

		public int scene;
	}

}
