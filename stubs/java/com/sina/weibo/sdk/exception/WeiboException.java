package com.sina.weibo.sdk.exception;

/**
 * Stand-in for the Weibo SDK's error, handed to the listeners when a call fails.
 */
public class WeiboException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public WeiboException(String message) {
		super(message);
	}

}
