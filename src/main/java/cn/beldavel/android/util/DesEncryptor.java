/*
 * Encrypts a string with DES in CBC mode with PKCS5 padding and a fixed initialization vector,
 * then passes the ciphertext to Base64.encode. The output therefore carries that encoder's space
 * after every 60 characters.
 */
package cn.beldavel.android.util;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES加密工具类。
 */
public final class DesEncryptor {

	/**
	 * 初始化向量。
	 */
	private static byte[] IV_BYTES = { 0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08 };

	/**
	 * DES加密字符串。
	 * @param data 待加密的字符串。
	 * @param key 加密密钥，长度不得小于8位。
	 * @return Base64字符串。
	 * @throws InvalidAlgorithmParameterException
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 */
	public static String encryptDes(String data, String key)
			throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		IvParameterSpec iv = new IvParameterSpec(IV_BYTES); // 初始化向量
		// Key and data bytes both use the platform default charset, so identical strings can yield
		// different bytes on devices with different defaults.
		SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "DES");
		Cipher cipher = null;
		cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
		// Padding rounds up to the 8-byte block, so 5 bytes of data become 8 bytes of ciphertext,
		// which encode to 12 characters ending in one '='.
		byte[] encrypted = cipher.doFinal(data.getBytes());
		return Base64.encode(encrypted);
	}
}
