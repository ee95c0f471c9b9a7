/*
 * Hashes the payload's UTF-8 bytes with MD5 and writes the 16 bytes as 32 lowercase hex digits.
 */
package com.qihoo.psdk.util;

import java.security.MessageDigest;

/** The message id of a push payload: the hex MD5 of its text, so the same payload gets the same id. */
public final class MsgIdUtil {

	public static String generate(String payload) {
		try {
			StringBuilder hex = new StringBuilder();
			// String.valueOf makes a null payload hash the text "null".
			byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(payload).getBytes("UTF-8"));
			for (byte b : digest) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			// If hashing fails the id falls back to the text's hashCode, or 0 for null.
			return String.valueOf(payload == null ? 0 : payload.hashCode());
		}
	}
}
