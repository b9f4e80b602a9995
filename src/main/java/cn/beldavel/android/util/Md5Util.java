/*
 * Hashes a string's UTF-8 bytes with MD5 and renders the 16-byte digest as 32 lowercase hex
 * characters, returning null if the encoding or algorithm is unavailable.
 */
package cn.beldavel.android.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import cn.beldavel.android.log.Logger;

/**
 * MD5工具类。
 */
public final class Md5Util {

	/**
	 * 十六进制数字。
	 */
	private static final String[] HEX_DIGITS = new String[] { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };

	/**
	 * 使用MD5算法进行信息摘要。
	 * @param data 待处理信息。
	 * @return 处理后的信息。
	 */
	public static String md5(String data) {
		try {
			return md5Hex(data.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			Logger.logException(e);
		}
		return null;
	}

	/**
	 * 使用MD5算法进行信息摘要。
	 * @param data 待处理信息。
	 * @return 处理后的信息。
	 */
	private static String md5Hex(byte[] data) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] byteData = digest.digest(data);
			StringBuffer md5StrBuff = new StringBuffer();
			for (int i = 0; i < byteData.length; i++) {
				// Adding 256 maps signed bytes to 0..255; byte -1 becomes 255, which splits into
				// "f" and "f" by the quotient and remainder of 16.
				int res = byteData[i] < 0 ? byteData[i] + 256 : byteData[i];
				md5StrBuff.append(HEX_DIGITS[res / 16] + HEX_DIGITS[res % 16]);
			}
			return md5StrBuff.toString();
		} catch (NoSuchAlgorithmException e) {
			Logger.logException(e);
		}
		return null;
	}
}
