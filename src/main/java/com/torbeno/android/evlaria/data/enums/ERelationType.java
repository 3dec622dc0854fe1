/*
 * Two relation kinds with the string codes "follow" and "fans".
 */
package com.torbeno.android.evlaria.data.enums;

public enum ERelationType {
	
	RELATION_TYPE_FOLLOW("follow"),
	
	RELATION_TYPE_FANS("fans");

	private String mValue;
	
	private ERelationType(String value) {
		mValue = value;
	}
	
	public String getValue() {
		return mValue;
	}
	
	/**
	 * Only the exact text "follow" gives RELATION_TYPE_FOLLOW; anything else, including null or
	 * "Follow", gives RELATION_TYPE_FANS.
	 */
	public static ERelationType value(String value) {
		return "follow".equals(value) ? RELATION_TYPE_FOLLOW : RELATION_TYPE_FANS;
	}

}
