/*
 * Checks phone, email, web URL, IP and password formats, returning false for blank input.
 */
package com.evlaria.app.utils;

import android.util.Patterns;

import com.torbeno.android.sdk.utils.StringUtil;

import java.util.regex.Matcher;

/**
 * 格式校验
 * 
 */
public class ValidateUtil {
	/***
	 * 校验 手机号码格式 校验 邮箱 格式 校验 URL
	 * 
	 */
	public static boolean isPhone(String phone) {
		if (StringUtil.isBlank(phone)) {
			return false;
		} else {
			
			// find() accepts a match anywhere, so text that merely contains a phone-like run
			// passes; isWebUrl and isIpAddress behave the same way.
			Matcher isPhone = Patterns.PHONE.matcher(phone);
			
			if (!isPhone.find()) {
				return false;
			}
			return true;

		}

	}

	public static boolean isEmail(String pEMail) {
		if (StringUtil.isBlank(pEMail)) {
			return false;

		} else {
			
			Matcher isEmail = Patterns.EMAIL_ADDRESS
					.matcher(pEMail);
			
			// matches() requires the whole string to be an email address, unlike the other checks.
			if (!isEmail.matches()) {
				return false;
			}
			return true;
		}

	}

	public static boolean isWebUrl(String url) {
		if (StringUtil.isBlank(url)) {
			return false;
		} else {
			
			Matcher isWeb = Patterns.WEB_URL.matcher(url);
			
			if (!isWeb.find()) {
				return false;
			}
			return true;
		}

	}

	public static boolean isIpAddress(String ip) {
		if (StringUtil.isBlank(ip)) {
			return false;
		} else {
			
			Matcher isIp = Patterns.IP_ADDRESS.matcher(ip);
			
			if (!isIp.find()) {
				return false;
			}
			return true;
		}
	}
	
	public static boolean isPasswd(String passwd){
		// Accepts 6 to 20 characters, each from '!' to '~', the printable ASCII range without
		// space.
		return (!StringUtil.isBlank(passwd) && passwd.matches("[\\!-\\~]{6,20}"))
				? true : false;
	}
}
