package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

/**
 * Stand-in for the Weibo SDK's callback of a request to the Weibo server.
 */
public interface RequestListener {

	void onComplete(String response);

	void onWeiboException(WeiboException e);

}
