/*
 * Styles each design pager image by load state. While loading, and after a failure or cancel, the
 * image is centered without being enlarged over the login_bg color. On success the background is
 * cleared and the bitmap fills the view, cropped.
 */
package com.elvorix.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.elvorix.R;

/**
 * 设计ImageLoader监听器
 * 
 */
class DesignImageLoadingListener implements ImageLoadingListener{
	final DesignDetailsActivity.ImagePagerAdapter owner;
	DesignImageLoadingListener(DesignDetailsActivity.ImagePagerAdapter owner){
		this.owner=owner;
	}
	@Override
	public void onLoadingStarted(String imageUri, View view) {
		((ImageView)view).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		view.setBackgroundColor(owner.activity.getResources().getColor(R.color.login_bg));
	}
	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		((ImageView)view).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		view.setBackgroundColor(owner.activity.getResources().getColor(R.color.login_bg));
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// Fully transparent color, so the placeholder background no longer shows behind the loaded
		// bitmap.
		view.setBackgroundColor(0x00000000);
		((ImageView)view).setScaleType(ImageView.ScaleType.CENTER_CROP);
	}
	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		((ImageView)view).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		view.setBackgroundColor(owner.activity.getResources().getColor(R.color.login_bg));
	}
	
}
