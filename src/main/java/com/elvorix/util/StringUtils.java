/*
 * Stateless text helpers. ImageUrlUtils relies on isNull to reject a missing URL. The other
 * helpers convert or measure a string without any shared state.
 */
package com.elvorix.util;

import org.apache.commons.codec.digest.DigestUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StringUtils {

	/**
	 * True for null, and for a string that is empty or "null". Other objects are never null here.
	 */
	public static boolean isNull(Object o) {
		return o == null || (o instanceof String && (((String) o).length() == 0 || "null".equals(o)));
	}

	/**
	 * MD5 of the UTF-8 bytes as upper-case hex.
	 */
	public static String getMD5Data(String s) {
		return DigestUtils.md5Hex(s).toUpperCase();
	}

	/**
	 * "刚刚", "N分钟前", "N小时前", "N天前", or the date itself after 30 days; the text unchanged if it
	 * does not parse.
	 */
	public static String getAboveTime(String time, String pattern) {
		try {
			// The text is parsed with the device's default locale and time zone.
			Date date = new SimpleDateFormat(pattern).parse(time);
			// Counts whole minutes, truncated. 150 minutes ago gives "2小时前" and 2,000 minutes
			// gives "1天前". A future time gives m below 1, so it shows "刚刚".
			long m = (System.currentTimeMillis() - date.getTime()) / 60000;
			if (m < 1) {
				return "刚刚";
			} else if (m < 60) {
				return m + "分钟前";
			} else if (m < 24 * 60) {
				return m / 60 + "小时前";
			} else if (m < 30 * 24 * 60) {
				return m / (24 * 60) + "天前";
			}
			return new SimpleDateFormat("yyyy-MM-dd").format(date);
		} catch (Exception e) {
			return time;
		}
	}

	/**
	 * Length with every character outside ASCII counted twice.
	 */
	public static int calculateCSLength(CharSequence c) {
		int len = 0;
		for (int i = 0; i < c.length(); i++) {
			// For example, "ab中" gives 4.
			len += c.charAt(i) < 128 ? 1 : 2;
		}
		return len;
	}
}
