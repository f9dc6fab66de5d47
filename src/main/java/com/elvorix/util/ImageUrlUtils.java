/*
 * Builds thumbnail URLs by appending a width suffix chosen from a fixed ladder of widths.
 */
package com.elvorix.util;

/**
 * CDN thumbnail versions: "!<width>" after the image URL.
 */
public class ImageUrlUtils {

	private static final int[] WIDTHS = {220, 480, 720, 1080};

	public static String getPic220() {
		return "!220";
	}

	public static String getPic1080() {
		return "!1080";
	}

	/**
	 * Appends the smallest version at least widthPx wide (1080 at most). Throws on an empty URL.
	 */
	public static String appendUrlwithImageSuffix(String url, int widthPx) {
		if (StringUtils.isNull(url)) {
			throw new IllegalStateException("empty image url");
		}
		// WIDTHS is ascending, so the first match is the smallest fit: 500 gives "!720", 220 gives
		// "!220", and 2000 falls through to "!1080".
		for (int w : WIDTHS) {
			if (w >= widthPx) {
				return url + "!" + w;
			}
		}
		return url + getPic1080();
	}
}
