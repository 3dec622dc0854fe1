package com.avos.avoscloud.im.v2;

/**
 * Stand-in for the LeanCloud (AVOS) IM SDK's error: the in-process chat server stand-in reports
 * every failed call with one of these, carrying a message.
 */
public class AVIMException extends Exception {

	private static final long serialVersionUID = 1L;

	public AVIMException(String message) {
		super(message);
	}

}
