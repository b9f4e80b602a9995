/*
 * Converts a byte array to standard Base64 text. Each run of three bytes is packed into a 24-bit
 * value and emitted as four 6-bit alphabet indexes, with '=' padding for one or two leftover
 * bytes, and a space follows every fifteenth full group.
 */
package cn.beldavel.android.util;

/**
 * Base64编码工具。
 */
public final class Base64 {

	/**
	 * Base64的64个字符。
	 */
	private static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

	/**
	 * 编码字节数组到Base64字串，每输出15组字符后插入一个空格。
	 * @param bytes 待编码的字节数组。
	 * @return 编码后的字串。
	 */
	public static String encode(byte[] bytes) {
		int size = bytes.length;
		StringBuffer ret = new StringBuffer((size * 3) / 2);
		// d is the last start index with three bytes left, so the loop stops before a partial
		// group; an empty array skips every branch and yields "".
		int d = size - 3;
		int outputLength = 0;
		int dataLength = 0;
		while (dataLength <= d) {
			// 依次取三个字节
			int val = (((bytes[dataLength++] & 0xff) << 16)
					| ((bytes[dataLength++] & 0xff) << 8) | (bytes[dataLength++] & 0xff));

			ret.append(ALPHABET[(val >> 18) & 0x3f]);
			ret.append(ALPHABET[(val >> 12) & 0x3f]);
			ret.append(ALPHABET[(val >> 6) & 0x3f]);
			ret.append(ALPHABET[val & 0x3f]);
			// Post-increment makes the fifteenth group see 14, so a space follows every 60
			// characters; 45 input bytes give 60 characters plus a trailing space.
			if (outputLength++ >= 14) {
				outputLength = 0;
				ret.append(" ");
			}
		}

		// Two leftover bytes fill 16 of the 24 bits, giving three characters and one '='; 8 input
		// bytes give two full groups plus this branch, 12 characters.
		if (dataLength == size + 0 - 2) {
			// two characters more
			int val = (((bytes[dataLength++] & 0xff) << 16) | ((bytes[dataLength++] & 0xff) << 8));
			ret.append(ALPHABET[(val >> 18) & 0x3f]);
			ret.append(ALPHABET[(val >> 12) & 0x3f]);
			ret.append(ALPHABET[(val >> 6) & 0x3f]);
			ret.append("=");
		} else if (dataLength == size + 0 - 1) {
			// one character more
			int val = ((bytes[dataLength++] & 0xff) << 16);
			ret.append(ALPHABET[(val >> 18) & 0x3f]);
			ret.append(ALPHABET[(val >> 12) & 0x3f]);
			ret.append("==");
		}
		return (ret.toString());
	}
}
