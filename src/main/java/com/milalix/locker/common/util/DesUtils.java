/*
 * Encrypts and decrypts strings with DES, using a key made from the key string's bytes, and passes
 * ciphertext around as uppercase hex. encrypt runs getBytes, then the cipher, then toHexString;
 * decrypt reverses this with fromHexString, the cipher and new String. Both rely on the platform
 * default charset and the provider's default DES mode and padding, so both ends must share those
 * defaults. On failure decrypt returns "" and encrypt returns null.
 */
package com.milalix.locker.common.util;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public final class DesUtils {
	/**
	 * message must be even-length hex produced by encrypt. DESKeySpec uses the first 8 key bytes
	 * and throws for fewer; that case, a null argument, bad hex or bad padding all return "". An
	 * empty message returns "" without decrypting.
	 */
	public static final String decrypt(String key, String message) {
		try {
			if (!message.equals("")) {
				byte[] bytesrcbuff = message.getBytes();
				byte[] bytesrc = fromHexString(bytesrcbuff);
				// --解密的key
				byte[] bytedesKeybyte = key.getBytes();

				SecureRandom sr = new SecureRandom();

				DESKeySpec desKey = new DESKeySpec(bytedesKeybyte);
				// 创建一个密匙工厂，然后用它把DESKeySpec转换成一个SecretKey对象
				SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
				SecretKey key1 = keyFactory.generateSecret(desKey);
				// Cipher对象实际完成解密操作
				Cipher cipher = Cipher.getInstance("DES");
				// 用密匙初始化Cipher对象
				cipher.init(Cipher.DECRYPT_MODE, key1, sr);
				// 现在，获取数据并解密
				// 正式执行解密操作
				byte[] rtn=cipher.doFinal(bytesrc);
				return new String(rtn);
			} else {
				return "";
			}
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Decodes pairs of ASCII hex digits. For example, the bytes of "0AFF" become {0x0A,
	 * (byte)0xFF}: parseInt gives 255, and the cast wraps it to -1. An odd length throws, which
	 * decrypt turns into "".
	 */
	private static byte[] fromHexString(byte[] cs) {
		if (cs.length % 2 != 0) {
			throw new IllegalArgumentException("长度不是偶数");
		}
		byte[] bs = new byte[cs.length / 2];
		for (int i = 0; i < cs.length; i += 2) {
			String s = new String(cs, i, 2);
			bs[i / 2] = (byte) Integer.parseInt(s, 16);
		}
		return bs;
	}

	/**
	 * The hex output is twice the ciphertext length. When the default mode pads to whole 8-byte
	 * blocks, a 5-byte message gives 8 cipher bytes and 16 hex characters.
	 */
	public static final String encrypt(String key, String message) {
		String result = null;
		try {
			byte[] bytepwd = message.getBytes();
			byte[] bytedesKeybyte = key.getBytes();

			SecureRandom sr = new SecureRandom();

			DESKeySpec desKey = new DESKeySpec(bytedesKeybyte);
			// 创建一个密匙工厂，然后用它把DESKeySpec转换成一个SecretKey对象
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			SecretKey key1 = keyFactory.generateSecret(desKey);
			// Cipher对象实际完成加密操作
			Cipher cipher = Cipher.getInstance("DES");
			// 用密匙初始化Cipher对象
			cipher.init(Cipher.ENCRYPT_MODE, key1, sr);
			// 现在，获取数据并加密
			// 正式执行加密操作
			byte[] rtn= cipher.doFinal(bytepwd);
			result = toHexString(rtn);
		} catch (Exception e) {
			result = null;
		}
		return result;
	}

	private static String toHexString(byte[] bs) {
		String tmp = "";
		String result = "";
		for (int i = 0; i < bs.length; i++) {
			// Masking with 0xFF stops sign extension, so byte -1 gives "ff" rather than
			// "ffffffff". A single digit gets a leading 0, so every byte becomes exactly two
			// characters.
			tmp = Integer.toHexString(bs[i] & 0xFF);
			if (tmp.length() == 1) {
				result += "0" + tmp;
			} else {
				result += tmp;
			}
		}
		return result.toUpperCase();
	}

}
