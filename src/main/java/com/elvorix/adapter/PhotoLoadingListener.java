/*
 * ImageLoader callback for list thumbnails. Any state without an image gets the centred look on a
 * login_bg background, and a finished load fills the view with a centre crop.
 */
package com.elvorix.adapter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.elvorix.R;
import com.elvorix.widget.BaseListAdapter;

/**
 * 工地照片和产品图片的ImageLoader监听器：加载中、失败、取消时居中显示在login_bg上，成功后裁剪铺满
 */
class PhotoLoadingListener implements ImageLoadingListener {

	/**
	 * Used only to reach the context for the background color.
	 */
	final BaseListAdapter<?> adapter;

	PhotoLoadingListener(BaseListAdapter<?> adapter) {
		this.adapter = adapter;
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
		((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Clears the placeholder background so it does not show around the loaded image.
		view.setBackgroundColor(Color.TRANSPARENT);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		showPlaceholder(view);
	}

	/**
	 * Shared by the started, failed and cancelled callbacks; it casts the view, so the view must
	 * be an ImageView.
	 */
	private void showPlaceholder(View view) {
		((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		view.setBackgroundColor(adapter.context.getResources().getColor(R.color.login_bg));
	}
}
