/*
 * Hashes a string with SHA-256 or SHA-512 and returns the digest as lowercase hex, two characters
 * per byte. Both public methods hand off to one private helper. Null or empty input, or an
 * algorithm the platform lacks, gives null.
 */
package com.torviza.seeyou.utils.md5;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 加密算法工具类
 * 
 * 
 */
public class EncryptionUtil {
	/**
	 * SHA-256加密算法
	 * 
	 * @param inputStr
	 *            原始字符串
	 * @return String 加密后的字符串
	 */
	public static String SHA256(String inputStr) {
		return SHA(inputStr, "SHA-256");
	}

	/**
	 * SHA-512加密算法
	 * 
	 * @param inputStr
	 *            原始字符串
	 * @return String 加密后的字符串
	 */
	public static String SHA512(String inputStr) {
		return SHA(inputStr, "SHA-512");
	}

	/**
	 * SHA加密算法
	 * 
	 * @param inputStr
	 *            原始字符串
	 * @param algorithm
	 *            加密模式
	 * @return String 加密后的字符串
	 */
	private static String SHA(String inputStr, String algorithm) {
		if (inputStr != null && inputStr.length() > 0) {
			try {
				MessageDigest md = MessageDigest.getInstance(algorithm);
				// getBytes() with no argument uses the platform default charset, so non-ASCII
				// input hashes according to that default.
				md.update(inputStr.getBytes());
				byte[] digest = md.digest();
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < digest.length; i++) {
					// Masking with 0xFF turns the signed byte into 0..255, so byte -1 becomes "ff"
					// instead of "ffffffff".
					String temp = Integer.toHexString(digest[i] & 0xFF);
					// Pads single-digit values, e.g. 0x0a gives "a" and is written as "0a", so
					// every byte takes exactly two characters.
					if (temp.length() == 1) {
						sb.append('0');
					}
					sb.append(temp);
				}
				return sb.toString();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public static void main(String[] args) {
		System.out.println(SHA512("jslkdfjlsdfjksld"));
	}
}
