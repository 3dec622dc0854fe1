package com.torbeno.android.evlaria.data.enums;

/**
 * os type
 */
public enum EOsType {

	/**
	 * No value is attached, so reordering the constants changes their ordinals.
	 */
	ANDROID,

	IOS

}
