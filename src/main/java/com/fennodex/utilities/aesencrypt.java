/*
 * Hashes a fixed string with SHA-256 and keeps the first 16 bytes as an AES-128 key. It encrypts
 * the UTF-8 bytes in ECB mode with PKCS5 padding and Base64-encodes the result.
 */
package com.fennodex.utilities;

import java.nio.charset.Charset;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the password that every request carries as Field2: AES with the app's key, as Base64
 * text. The service checks Field2 by encrypting its own copy of the password the same way, so the
 * same password always gives the same text.
 */
public class aesencrypt {

	private static final String KEY = "iAttendance.Field2";
	private static final Charset UTF8 = Charset.forName("UTF-8");

	/** Returns the password encrypted and Base64 encoded, or null for null. */
	public String encrypt(String plain) {
		if (plain == null)
			return null;
		try {
			byte[] key = MessageDigest.getInstance("SHA-256").digest(KEY.getBytes(UTF8));
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, 0, 16, "AES"));
			// Padding always adds 1 to 16 bytes. A 10-byte password gives one 16-byte block, 24
			// Base64 characters; a 16-byte one gives 32 bytes, 44 characters.
			return java.util.Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(UTF8)));
		} catch (Exception e) {
			// Any failure becomes an unchecked exception, so callers need no try block.
			throw new IllegalStateException("AES is not available", e);
		}
	}
}
