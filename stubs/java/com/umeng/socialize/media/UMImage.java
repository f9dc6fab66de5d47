package com.umeng.socialize.media;

import android.content.Context;

/** Stand-in for Umeng social's UMImage: a shared image by URL. */
public class UMImage {
	/**
	 * Keeps nothing; the SDK's UMImage holds the image for the share.
	 */
	public UMImage(Context context, String url) {
	}
}
