/*
 * Hashes a string with MessageDigest MD5 and writes each byte as two hex digits, so the 16-byte
 * digest gives 32 characters.
 */
package com.teldefen.android.dingdang.tools;

import java.security.MessageDigest;

public class MD5 {

	/** Lower-case hex MD5 of the UTF-8 bytes. */
	public static String getMD5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// Checked exceptions are wrapped in RuntimeException, so callers need no try block.
			throw new RuntimeException(e);
		}
	}
}
