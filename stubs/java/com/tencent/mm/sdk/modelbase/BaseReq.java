package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK's request base: what the app hands to IWXAPI.sendReq. The WeChat app
 * is absent here, so no request is ever carried out.
 */
public abstract class BaseReq {

	/** Echoed back in the response, so the app can match the two. */
	public String transaction;

}
