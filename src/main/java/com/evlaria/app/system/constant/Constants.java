package com.evlaria.app.system.constant;

public class Constants {

	/**
	 * Delay in ms of a list reload; a reload starts at once.
	 */
	public static final int REFRESH = 0;
}
