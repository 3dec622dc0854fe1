/*
 * Encodes each group of three bytes as four alphabet characters, and decodes by collecting six
 * bits per character and writing out three bytes for every four characters. Empty input gives ""
 * from encode and an empty array from decode. RsaCipher uses decode to turn its key text into
 * bytes.
 */
package com.evlaria.app.sdk.crypto;

/**
 * Standard Base64 (RFC 4648, with '=' padding), usable on any Android version and on a plain JVM.
 */
public class Base64Util {

	private static final char[] CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

	public static String encode(byte[] data) {
		// Each started group of three bytes gives four characters, so 4 bytes take (4 + 2) / 3 * 4
		// = 8.
		StringBuilder sb = new StringBuilder((data.length + 2) / 3 * 4);
		for (int i = 0; i < data.length; i += 3) {
			int b0 = data[i] & 0xff;
			int b1 = i + 1 < data.length ? data[i + 1] & 0xff : 0;
			int b2 = i + 2 < data.length ? data[i + 2] & 0xff : 0;
			sb.append(CHARS[b0 >> 2]);
			sb.append(CHARS[((b0 & 0x03) << 4) | (b1 >> 4)]);
			// With one byte left in the last group, the third and fourth characters are '='; with
			// two bytes left, only the fourth is.
			sb.append(i + 1 < data.length ? CHARS[((b1 & 0x0f) << 2) | (b2 >> 6)] : '=');
			sb.append(i + 2 < data.length ? CHARS[b2 & 0x3f] : '=');
		}
		return sb.toString();
	}

	/**
	 * Skips characters outside the alphabet (line breaks, spaces) and stops at padding.
	 */
	public static byte[] decode(String text) {
		// An upper bound, since every four characters give at most three bytes; skipped and
		// padding characters only leave slack, which is trimmed at the end.
		byte[] out = new byte[text.length() * 3 / 4];
		int len = 0;
		int bits = 0;
		int count = 0;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '=') {
				break;
			}
			int v = indexOf(c);
			if (v < 0) {
				continue;
			}
			bits = (bits << 6) | v;
			count++;
			if (count == 4) {
				out[len++] = (byte) (bits >> 16);
				out[len++] = (byte) (bits >> 8);
				out[len++] = (byte) bits;
				bits = 0;
				count = 0;
			}
		}
		// Two leftover characters hold 12 bits, whose top 8 are one byte; three hold 18 bits,
		// giving two bytes with the low 2 bits dropped. A single leftover character gives no byte.
		if (count == 2) {
			out[len++] = (byte) (bits >> 4);
		} else if (count == 3) {
			out[len++] = (byte) (bits >> 10);
			out[len++] = (byte) (bits >> 2);
		}
		byte[] result = new byte[len];
		System.arraycopy(out, 0, result, 0, len);
		return result;
	}

	private static int indexOf(char c) {
		if (c >= 'A' && c <= 'Z') {
			return c - 'A';
		} else if (c >= 'a' && c <= 'z') {
			return c - 'a' + 26;
		} else if (c >= '0' && c <= '9') {
			return c - '0' + 52;
		} else if (c == '+') {
			return 62;
		} else if (c == '/') {
			return 63;
		}
		return -1;
	}
}
