package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Stand-in for the WeChat SDK's share request and its response (type 2).
 */
public class SendMessageToWX {

	public static final int TYPE = 2;

	public static class Req extends BaseReq {

		/** Scene: a chat. */
		public static final int WXSceneSession = 0;

		/** Scene: the user's Moments. */
		public static final int WXSceneTimeline = 1;

		public WXMediaMessage message;

		public int scene;
	}

	public static class Resp extends BaseResp {

		@Override
		public int getType() {
			return TYPE;
		}
	}

}
