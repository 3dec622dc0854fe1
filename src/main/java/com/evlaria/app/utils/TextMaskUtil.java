/*
 * Keeps the first 3 and last 4 characters of a phone number and stars the rest, so "12345678901"
 * becomes "123****8901"; null gives "" and shorter input is returned unchanged.
 */
package com.evlaria.app.utils;

public class TextMaskUtil {

	/**
	 * 电话号码属于敏感信息：使用*号隐藏
	 */
	public static final String MASK_PHONE = "*";

	public static String PhoneMask(String phone) {
		if (null == phone) {
			phone = "";
		} else if (phone.length() >= 8) {
			int phoneLength = phone.length();
			// 8位及以上才处理
			String preffix = phone.substring(0, 3);
			String suffix = phone.substring(phoneLength - 4, phoneLength);
			for (int i = 0; i < phoneLength - 7; i++) {
				preffix = preffix + MASK_PHONE;
			}
			phone = preffix + suffix;
		}
		return phone;
	}
}
