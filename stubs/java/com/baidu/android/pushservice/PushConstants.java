package com.baidu.android.pushservice;

/**
 * Stand-in for the Baidu push service's constants: the login types startWork takes.
 */
public class PushConstants {

	public static final int LOGIN_TYPE_API_KEY = 0;

	private PushConstants() {
	}

}
