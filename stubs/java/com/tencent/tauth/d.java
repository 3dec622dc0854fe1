package com.tencent.tauth;

/**
 * Stand-in for the QQ SDK's error under its short name d: b is the message (UiError.errorMessage).
 */
public class d {

	public String b;

}
