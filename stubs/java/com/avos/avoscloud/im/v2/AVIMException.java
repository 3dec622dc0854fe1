package com.avos.avoscloud.im.v2;

/**
 * Stand-in for the LeanCloud (AVOS) IM SDK's error: the in-process chat server stand-in reports
 * every failed call with one of these, carrying a code and a message.
 */
public class AVIMException extends Exception {

	private static final long serialVersionUID = 1L;

	/** The client has not been opened, or was closed. */
	public static final int CLIENT_NOT_OPEN = 1;

	/** No conversation has that id. */
	public static final int CONVERSATION_NOT_FOUND = 2;

	/** The sender is not a member of the conversation. */
	public static final int NOT_A_MEMBER = 3;

	/** A required argument was null or empty. */
	public static final int INVALID_ARGUMENT = 4;

	private final int code;

	public AVIMException(int code, String message) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}

}
