/*
 * Read state of a message, stored as the int codes 0, 1 and 2.
 */
package com.torbeno.android.evlaria.data.enums;

public enum EMessageStatus {

	MESSAGE_STATUS_UNKNOWN(0), // 未知
	MESSAGE_STATUS_UNREAD(1), // 消息未读
	MESSAGE_STATUS_READ(2);  // 消息已读

	private int mValue;

	private EMessageStatus(int value) {
		this.mValue = value;
	}

	public int getValue() {
		return this.mValue;
	}

	/**
	 * Maps a stored code back to a constant; any code other than 1 or 2, for example 7, gives
	 * MESSAGE_STATUS_UNKNOWN.
	 */
	public static EMessageStatus valueOf(int value) {
		switch (value) {
		case 1:
			return MESSAGE_STATUS_UNREAD;
		case 2:
			return MESSAGE_STATUS_READ;
		default:
			return MESSAGE_STATUS_UNKNOWN;
		}
	}

}
