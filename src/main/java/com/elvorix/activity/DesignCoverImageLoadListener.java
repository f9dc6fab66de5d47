/*
 * Image-loading listener for the cover image of DesignDetailsActivity that switches the ImageView
 * between a placeholder look and a full-bleed look. Started, failed and cancelled loads all share
 * showPlaceholder, and only a completed load sets the final style.
 */
package com.elvorix.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.elvorix.R;

/**
 * 设计大头图ImageLoader监听器：加载中、失败、取消居中显示在login_bg上，成功后裁剪铺满
 */
class DesignCoverImageLoadListener implements ImageLoadingListener{
	final DesignDetailsActivity activity;
	DesignCoverImageLoadListener(DesignDetailsActivity activity){
		this.activity=activity;
	}
	@Override
	public void onLoadingStarted(String imageUri, View view) {
		showPlaceholder(view);
	}
	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		showPlaceholder(view);
	}
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// The fully transparent background stops the login_bg placeholder colour from showing
		// around or behind the loaded image.
		view.setBackgroundColor(0x00000000);
		((ImageView)view).setScaleType(ImageView.ScaleType.CENTER_CROP);
	}
	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		showPlaceholder(view);
	}
	/**
	 * CENTER_INSIDE keeps whatever drawable is shown whole and unscaled-up on the coloured
	 * background; the cast assumes the view is an ImageView.
	 */
	private void showPlaceholder(View view) {
		((ImageView)view).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		view.setBackgroundColor(activity.getResources().getColor(R.color.login_bg));
	}
}
