package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Stand-in for the WeChat SDK's entry point (sign-in, share and pay through the WeChat app). Here
 * the WeChat app is absent: see WXAPIFactory.
 */
public interface IWXAPI {

	boolean registerApp(String appId);

	void unregisterApp();

	boolean isWXAppInstalled();

	boolean isWXAppSupportAPI();

	/**
	 * Hands the request to the WeChat app; false when it could not be handed on.
	 */
	boolean sendReq(BaseReq req);

	/**
	 * Hands the WeChat app's response to the handler; false when there is none.
	 */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

}
