/*
 * Hashes a byte array with MD5 and returns the 16-byte digest as 32 lowercase hex characters, or
 * null if hashing throws.
 */
package com.evlaria.app.utils;

import java.security.MessageDigest;

public class MD5 {
	/** 
     * prevent class be instantiated. 
     */  
    private MD5() {}  
      
	public static final String getMessageDigest(byte[] buffer) {
		char digit[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a',
				'b', 'c', 'd', 'e', 'f' };

		try {
			MessageDigest mdTemp = MessageDigest.getInstance("MD5");
			mdTemp.update(buffer);
			byte[] md = mdTemp.digest();
			int j = md.length;
			char str[] = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++) {
				byte byte0 = md[i];
				// The byte is sign-extended to int, so the & 0xf is needed: for 0xFF, -1 >>> 4 &
				// 0xf gives 15 and writes 'f'.
				str[k++] = digit[byte0 >>> 4 & 0xf];
				str[k++] = digit[byte0 & 0xf];
			}
			return new String(str);
		} catch (Exception e) {
			return null;
		}
	}
	

}
