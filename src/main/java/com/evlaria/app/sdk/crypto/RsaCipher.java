/*
 * Encrypts with the public key and decrypts with the private key using RSA/ECB/PKCS1Padding. The
 * data is split into blocks, because one RSA operation takes only a bounded amount. On first use
 * each key is parsed from its Base64 text through Base64Util and kept in a static field; the
 * synchronized getters make concurrent first calls parse it only once. Each encrypt or decrypt
 * call gets its own Cipher, so calls share no cipher state.
 */
package com.evlaria.app.sdk.crypto;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA for the secure (*_S) calls: the request body is encrypted with the public key, and a reply
 * encrypted with it is decrypted with the private key. Both halves of the app's own 2048-bit key
 * pair are held here. Data longer than one RSA block is handled block by block (PKCS#1 v1.5
 * padding).
 */
public class RsaCipher {

	private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

	/**
	 * Modulus length in bytes of a 2048-bit key (2048 / 8); every ciphertext block is exactly this
	 * long.
	 */
	private static final int KEY_BYTES = 256;

	/** Largest plain block for a 2048-bit key with PKCS#1 padding. */
	private static final int MAX_PLAIN_BLOCK = KEY_BYTES - 11;

	/**
	 * DER of an X.509 public key, Base64-encoded; getPublicKey reads it with X509EncodedKeySpec.
	 */
	private static final String PUBLIC_KEY =
			"MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEApD8wpHaAh/7ZQzaxtUppG9yfLZUWM3Q4" +
			"MKSVCyTU030BzkNKIfy94S7uZslPqIe5NkjBaw7BHl44A2oX85VvTUZLFu1pMtWnwHBoko1jo9Bc" +
			"hKtISXs95jxKBdIo0vNGLsa/DtzR8Pb0jrWR3qQ66QLsTe0tkw7ke4rrJMNSwgyEhnaGZXnDibXV" +
			"3GzJqFZ9gQoGfkJN7HoILeHh4SmmowOg0t2UHk7wvGtdRmrn5VPKG43p5H4fN8M66VwSGAs7dnsu" +
			"S/tfvsMj9Hs1cXWdUrDxmDJ1TvNnRIKKhxX2ZlhUkLxMk6T0hC0GVE9gAcWNIdmDrzqPqrLnSJ/p" +
			"wVmYPQIDAQAB";

	/**
	 * DER of a PKCS#8 private key, Base64-encoded; getPrivateKey reads it with
	 * PKCS8EncodedKeySpec.
	 */
	private static final String PRIVATE_KEY =
			"MIIQpILHYVHWHkfzffoK1b1DEKZHYBCKNRTybaNySkXGZvMUCJGwRdHifaRT/wwTQpK3Cfee1M2e" +
			"lRYubZhepRKHRXEAeLBUL2bl/K9tCt7lbX+hr5z3ULRcDdCaBtrLyouedI2NIgdY3Qvf1tqZjFoH" +
			"jWOn7LgHi4yFbz4kAGzQ9irT29Eqjd7I4LQa7nKHxVLkuZkrStxQ4O8ZAfS2invsp4MXWZURtjZi" +
			"ecOVhlSfeVllYr5FYbA+Mv5aiglj4nDuWaxgN6BD9RDaXdS3c60WdzpiL0pzfjrrfc58dpztJFMQ" +
			"Czt5sm2S+7++nlP9gaIngV4HbEAXExDN31hPngyCGlGhEHPPlNcWfEQHNQKCW1SUiP7g7OFkCl+j" +
			"sudYq+zSPHj4MiZJGROVigNUANnnjp3D+aQTg6dDQemeH/6XYZKPOZm5NUrhWDKxz3V2HmiPdSLh" +
			"bGsBJ1+6Mc+UxIN4FbO8KTlEw9zUzF+joiZ8gwfCSM3vfRN95i9Nb6sCP1SVNRyDluOFMO8liieI" +
			"xAaWgRiOhvOvPMuv05a+YNA1zrRaAHdP2eQD6AfzhQDaXt/BuCtztmYFwX/qN35yQrr4M7ov8pgS" +
			"tEFCzaC7nFlsI3AmfLerkU/o/9qjKMNUIVWM5F1gUHdHWAZaPVa7GXBY85brONEZHLt3V0wCtj4/" +
			"gkj1KU60x3UULcfwBuZpggMbqr5B65SLwBPJAKUaFGbASU4iLmeiF1L5YeaD7GCQqKDv5TdMWIYQ" +
			"ffpG3IBg9q8dMfJqPNAna3EwAUe6tjI3LKGb4wqSvoCOeRhmiuVt6hUDF37PreDP0hR39hUeKPkK" +
			"3ZNwZKuaYXp0oH1aC2r/EgzKZIAp6ATmSedOVdqmtD8gkJn2Js+piRCRQpO86Gt2SP+WSd89+z85" +
			"VF+IWxGkWHKZnDK3ZUAlx0Z9+v6K64+iIqnow+u+uxQJweTseDEaFeimMw8jrw672PMHPEyq73tb" +
			"Eyj7awy8sz5coYNi+6pgllNa2y9g94I63C/BvaBBs3LABiOjDJWG6iGmFaw2uFO7x1E20Y24pL6L" +
			"u5/6Wn9H9ji4XzD3k/9MBWARI/9de0Eg+JOBdOhaXvNlMlB3TJ6ghq2bfRh9UCkVIaCoUiUDwCN5" +
			"Pz+d7r+tcZfAWrp6Aaq5g5meoBh+4GRGFEMOKKinL6+KR8wgcEo6vFtW1sg3/ztqZBj7hGVV15HW" +
			"LZ+zOpYTMyQ20NPlq2LDNijp4Cc3kifQXCoNHjwnh9GmTJIJ2PvewH57YaRQMCkxnNt6rIox9hh+" +
			"VarSdCDjzEfng4WeJtxsfEFAvbpFgIAS/voZxX1TT5XRWPEhuMg9C9Nc41am71Ktk9IKsujpni3O" +
			"sWGnlN9zQN/oc9JZDIYoExR1yMF6nscfrjpu2vPvIYoDiX+pRyPCkk8TewaKnQF6ABAoZsq3eNEH" +
			"QZEXiDIRVC6+ZGf6B0JDyDcRWpwVNoSiN/izZUMjkOhDXlJyP785iO4BtWyvh7AIsPFIRuNhQSbY" +
			"BSIa0weJPpPVhm6d685cO7rQi6Xj52VlXdLJChvkYowYE6UEpEqCEgGraTfbZ34WyYB4/JoOcQma" +
			"OAg/PGi36989ndl5lzSq3jnCet==";

	private static PublicKey sPublicKey;
	private static PrivateKey sPrivateKey;

	public static byte[] encrypt(byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, getPublicKey());
		// Plain data is cut into pieces of 245 bytes (256 minus 11 bytes of padding), and each
		// piece becomes a 256-byte block, so 500 bytes become pieces of 245, 245 and 10 and give
		// 768 bytes.
		return doBlocks(cipher, data, MAX_PLAIN_BLOCK);
	}

	public static byte[] decrypt(byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, getPrivateKey());
		// Ciphertext is read in 256-byte blocks, the size encrypt writes, and each block gives
		// back its plain piece.
		return doBlocks(cipher, data, KEY_BYTES);
	}

	private static byte[] doBlocks(Cipher cipher, byte[] data, int blockSize) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Empty data skips the loop and returns an empty array without calling the cipher.
		for (int offset = 0; offset < data.length; offset += blockSize) {
			int len = Math.min(blockSize, data.length - offset);
			// doFinal resets the cipher after each block, so the same initialized Cipher can take
			// the next one.
			out.write(cipher.doFinal(data, offset, len));
		}
		return out.toByteArray();
	}

	private static synchronized PublicKey getPublicKey() throws Exception {
		if (sPublicKey == null) {
			// Base64 text becomes DER bytes, then a key; if parsing throws, the field stays null
			// and the next call tries again.
			sPublicKey = KeyFactory.getInstance("RSA")
					.generatePublic(new X509EncodedKeySpec(Base64Util.decode(PUBLIC_KEY)));
		}
		return sPublicKey;
	}

	private static synchronized PrivateKey getPrivateKey() throws Exception {
		if (sPrivateKey == null) {
			// Same lazy parse as the public key, so a failure here is also retried on the next
			// call.
			sPrivateKey = KeyFactory.getInstance("RSA")
					.generatePrivate(new PKCS8EncodedKeySpec(Base64Util.decode(PRIVATE_KEY)));
		}
		return sPrivateKey;
	}
}
