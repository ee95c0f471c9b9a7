/*
 * Only the decoding direction exists here: decode turns one Base64 item back into its JSON text.
 */
package com.milalix.locker.common.codec;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * The encoding that an order's items travel in: each item's JSON text as UTF-8 in Base64, so that
 * the items can be joined with commas.
 */
public final class PayloadCodec {

	public static String decode(String encoded) throws UnsupportedEncodingException {
		// Malformed Base64 makes Base64.decode throw IllegalArgumentException.
		return new String(Base64.decode(encoded, Base64.DEFAULT), "UTF-8");
	}
}
