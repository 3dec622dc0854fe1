package com.torbeno.android.evlaria.utils;

import android.util.Patterns;

import com.torbeno.android.sdk.utils.StringUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidateUtil {

	/**
	 * 验证邮箱地址
	 * 
	 * @param email
	 * @return
	 */
	public static boolean isEmail(String email) {
		if (StringUtil.isBlank(email)) {
			return false;
		} else {
			Pattern p = Patterns.EMAIL_ADDRESS;
			Matcher m = p.matcher(email);
			return m.matches();
		}
	}

	/**
	 * 验证手机号码
	 * 
	 * @param phone
	 * @return
	 */
	public static boolean isPhone(String phone) {
		if (StringUtil.isBlank(phone)) {
			return false;
		} else {
			Pattern p = Patterns.PHONE;
			Matcher m = p.matcher(phone);
			// Any part of the text matching PHONE is enough.
			return m.find();
		}
	}

	/**
	 * 验证IP地址
	 * 
	 * @param address
	 * @return
	 */
	public static boolean isIpAddress(String address) {
		if (StringUtil.isBlank(address)) {
			return false;
		} else {
			Pattern p = Patterns.IP_ADDRESS;
			Matcher m = p.matcher(address);
			// Text that only contains an address also passes.
			return m.find();
		}
	}

	/**
	 * 验证网址
	 * 
	 * @param url
	 * @return
	 */
	public static boolean isWebUrl(String url) {
		if (StringUtil.isBlank(url)) {
			return false;
		} else {
			Pattern p = Patterns.WEB_URL;
			Matcher m = p.matcher(url);
			return m.find();
		}
	}

	/**
	 * 验证输入密码条件(非空且不少于6位)
	 * 
	 * @param passwd
	 * @return
	 */
	public static boolean isPasswd(String passwd) {
		// Six characters is the minimum: "abcdef" passes, "abcde" fails.
		return (!StringUtil.isEmpty(passwd) && (passwd.length() >= 6));

	}
}
