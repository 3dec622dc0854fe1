/*
 * Wraps RSA operations over Base64 text: decrypting ciphertext with a PKCS#8 private key, signing
 * with SHA1WithRSA, and checking such signatures with an X.509 public key. Content is turned into
 * bytes with the charset the caller passes in. decrypt and getPrivateKey throw on failure, while
 * sign returns null and verify returns false after printing the stack trace.
 */
package com.evlaria.app.utils;

import com.evlaria.app.sdk.crypto.Base64Util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * RSA 工具类。提供加密,签名以及验证签名方法
 */
public class RSA {
	public static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC/zIZLLQ8zJkQ57WmFE6XfN44F/i/eqRnfD/fMbWdwFJOLddnhxd4nb2rCkYb9ySfP68gh5khftSe0IHxfZDJ6dK62xNj+nKSR56bezzAi2S871v8k1Jj/NIF43m4CmtU8IbdEuhRbX0hEjtrnTqh1lYOepqwXYQMOVbqMpyfjAQIDAQAB";
	public static final String SIGN_ALGORITHMS = "SHA1WithRSA";

	public static String decrypt(String content, String privateKey, String charset)
			throws IOException, InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		PrivateKey prikey = getPrivateKey(privateKey);

		Cipher cipher = Cipher.getInstance("RSA");
		cipher.init(Cipher.DECRYPT_MODE, prikey);

		InputStream ins = new ByteArrayInputStream(Base64Util.decode(content));
		ByteArrayOutputStream writer = new ByteArrayOutputStream();
		// rsa解密的字节大小最多是128，将需要解密的内容，按128位拆开解密
		byte[] buf = new byte[128];
		int bufl;

		// Each read fills at most 128 bytes and each chunk is decrypted on its own, so 256 bytes
		// of ciphertext give two doFinal calls whose outputs are appended in order.
		while ((bufl = ins.read(buf)) != -1) {
			byte[] block = null;

			// A short last read is copied into an exact-size array, since passing buf whole would
			// include stale bytes left from the previous chunk.
			if (buf.length == bufl) {
				block = buf;
			} else {
				block = new byte[bufl];
				for (int i = 0; i < bufl; i++) {
					block[i] = buf[i];
				}
			}

			writer.write(cipher.doFinal(block));
		}

		// The charset is applied only after all blocks are joined, so a multi-byte character split
		// across two blocks still decodes.
		return new String(writer.toByteArray(), charset);
	}

	/**
	 * 由Base64编码的PKCS#8字符串生成私钥
	 * 
	 * @param key
	 * @return
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 */
	public static PrivateKey getPrivateKey(String key)
			throws NoSuchAlgorithmException, InvalidKeySpecException {

		byte[] keyBytes;

		keyBytes = Base64Util.decode(key);

		PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);

		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		PrivateKey privateKey = keyFactory.generatePrivate(keySpec);

		return privateKey;
	}

	/**
	 * The same PKCS#8 decoding as getPrivateKey is done inline, so key errors land in the catch
	 * and give null.
	 */
	public static String sign(String content, String privateKey, String charset) {
		try {
			PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(
					Base64Util.decode(privateKey));

			KeyFactory keyf = KeyFactory.getInstance("RSA");
			PrivateKey priKey = keyf.generatePrivate(priPKCS8);

			java.security.Signature signature = java.security.Signature
					.getInstance(SIGN_ALGORITHMS);

			signature.initSign(priKey);

			signature.update(content.getBytes(charset));

			byte[] signed = signature.sign();

			return Base64Util.encode(signed);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	public static boolean verify(String content, String sign, String publicKey,
			String charset) {
		// A malformed key or unsupported charset ends in the catch and yields false, the same
		// result as a signature that does not match.
		try {
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");

			byte[] encodedKey = Base64Util.decode(publicKey);
			PublicKey pubKey = keyFactory
					.generatePublic(new X509EncodedKeySpec(encodedKey));

			java.security.Signature signature = java.security.Signature
					.getInstance(SIGN_ALGORITHMS);

			signature.initVerify(pubKey);

			signature.update(content.getBytes(charset));

			boolean bverify = signature.verify(Base64Util.decode(sign));

			return bverify;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}
}
