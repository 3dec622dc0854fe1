package com.torbeno.android.sdk.base.enums;

public enum ENetworkType {
	NETWORK_UNKNOWN("UNKNOWN"), NETWORK_WIFI("WIFI"), NETWORK_2G("2G"), NETWORK_3G("3G"), NETWORK_4G("4G");

	private String mValue;

	private ENetworkType(String value) {
		mValue = value;
	}

	/**
	 * Returns the string given to the constant, for example "WIFI" for NETWORK_WIFI.
	 */
	public String getValue() {
		return mValue;
	}
}
