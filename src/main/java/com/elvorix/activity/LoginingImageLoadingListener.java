/*
 * Decides when to leave the startup screen once the splash image settles. It stores the bitmap on
 * success and null otherwise, and treats a cancel as a failure.
 */
package com.elvorix.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * LoginingActivity中的ImageLoader监听器
 * 
 */
class LoginingImageLoadingListener implements ImageLoadingListener{
	final LoginingActivity activity;
	LoginingImageLoadingListener(LoginingActivity activity){
		this.activity=activity;
	}
	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}
	@Override
	public void onLoadingFailed(String imageUri, View view,
			FailReason failReason) {
		activity.loadedBitmap = null;
		long time = System.currentTimeMillis() - activity.startTime;
		// Keeps at least one second after startTime: after 400 ms the delay is 600; at 1000 ms or
		// more it is 0.
		activity.enterMainDelayed(time > 1000 ? 0 : 1000 - time);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view,
			Bitmap loadedImage) {
		activity.loadedBitmap = loadedImage;
		long time = System.currentTimeMillis() - activity.startTime;
		activity.enterMainDelayed(time > 1000 ? 0 : 1000 - time);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		onLoadingFailed(imageUri, view, null);
	}

}
