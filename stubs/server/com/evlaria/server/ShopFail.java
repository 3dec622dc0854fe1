package com.evlaria.server;

/**
 * A call the server stand-in refuses: its code and message go back in place of the data.
 */
public class ShopFail extends RuntimeException {

	private static final long serialVersionUID = 1L;

	final int mCode;

	ShopFail(int code, String msg) {
		super(msg);
		mCode = code;
	}
}
