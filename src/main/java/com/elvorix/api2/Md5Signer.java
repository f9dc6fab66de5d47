/*
 * Builds a lowercase hex MD5 signature from a string map. md5 sorts the keys, assembles the
 * ordered parts and hands them to digest, which hashes them as one byte stream.
 */
package com.elvorix.api2;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class Md5Signer {
	/**
	 * Signs the parameters: the salt, then every other key followed by its
	 * value in key order (skipping image and attachement keys), then the salt again.
	 */
	public String md5(Map<String, String> params, String charset)
			throws UnsupportedEncodingException {
		// A null or empty map yields "" without hashing anything.
		if (params == null || params.isEmpty()) {
			return "";
		}
		TreeMap<String, String> sortedTreeMap = sortedCopy(params);
		Set<String> set = sortedTreeMap.keySet();
		// A "salt" key is required: without one, salt is null and digest fails when it calls
		// getBytes on it.
		String salt = sortedTreeMap.get("salt");
		List<String> lst = new ArrayList<String>();
		lst.add(salt);
		for (String key : set) {
			// For example, {salt=s, b=2, a=1, image1=x} yields the parts "s", "a1", "b2", "s", so
			// the hash is over "sa1b2s".
			if (!"salt".equals(key) && !key.startsWith("image")
					&& !key.startsWith("attachement")) {
				lst.add(key + sortedTreeMap.get(key));
			}
		}
		lst.add(salt);
		String digest = digest(lst, charset);
		lst.clear();

		return digest;
	}

	/**
	 * Lowercase hex MD5 of the strings, fed in order with the given charset.
	 */
	private String digest(Collection<String> collection, String charset)
			throws UnsupportedEncodingException {
		MessageDigest md5;

		try {
			md5 = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return "";
		}

		for (String part : collection) {
			// The parts are hashed back to back with no separator, so the signature depends only
			// on their concatenated bytes.
			md5.update(part.getBytes(charset));
		}
		byte[] md5Bytes = md5.digest();

		StringBuilder result = new StringBuilder(32);

		for (int i = 0; i < md5Bytes.length; ++i) {
			int value = md5Bytes[i] & 0xFF;
			String hexStr = Integer.toHexString(value);
			// toHexString drops leading zeros, so 0x0A becomes "a" and is padded to "0a", keeping
			// 16 bytes at 32 characters.
			if (hexStr.length() == 1) {
				result.append('0');
			}

			result.append(hexStr);
		}

		return result.toString();
	}

	@SuppressWarnings("unchecked")
	private TreeMap<String, String> sortedCopy(Map<String, String> map) {
		TreeMap<String, String> result;

		// A TreeMap argument is used as is, not copied, so its own comparator sets the key order.
		if (map instanceof TreeMap) {
			result = (TreeMap<String, String>) map;
		} else {
			result = new TreeMap<String, String>();
			result.putAll(map);
		}

		return result;
	}
}
