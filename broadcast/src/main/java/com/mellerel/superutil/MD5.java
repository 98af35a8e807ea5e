/*
 * Hashes a string's UTF-8 bytes with MD5 into 32 lowercase hex digits.
 */
package com.mellerel.superutil;

import java.math.BigInteger;
import java.security.MessageDigest;

public class MD5 {

	public static String String2MD5Method1(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			// Signum 1 keeps the value non-negative, and %032x restores the leading zeros that
			// BigInteger drops.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
