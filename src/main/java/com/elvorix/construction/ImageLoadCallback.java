/*
 * Reacts to ImageLoader progress for ImageDetailFragment. A failure or cancellation shows the
 * fragment's failure layout, and a success hides it and updates the zoom attacher.
 */
package com.elvorix.construction;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.elvorix.R;

/**
 * 综合加载状态回调
 */
class ImageLoadCallback implements ImageLoadingListener{
	final ImageDetailFragment fragment;
	ImageLoadCallback(ImageDetailFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onLoadingStarted(String imageUri, View view) {}
	
	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		
		String message = null;
		// Each listed FailReason type maps to its own string resource; any other type leaves
		// message null.
		switch (failReason.getType()) {
		case IO_ERROR:
			message = fragment.getResources().getString(R.string.download_error);
			break;
		case DECODING_ERROR:
			message = fragment.getResources().getString(R.string.pictures_can_not_show);
			break;
		case NETWORK_DENIED:
			message = fragment.getResources().getString(R.string.network_error_can_not_download);
			break;
		case OUT_OF_MEMORY:
			message = fragment.getResources().getString(R.string.picture_is_too_large_to_display);
			break;
		case UNKNOWN:
			message = fragment.getResources().getString(R.string.unknown_error);
			break;
		default:
			break;
		}

		fragment.failLayout.setVisibility(View.VISIBLE);
		Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_SHORT).show();
		
	}
	
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		fragment.failLayout.setVisibility(View.GONE);
		// Runs only after a successful load, once the loaded image is in place.
		fragment.photoViewAttacher.update();
	}
	
	@Override
	public void onLoadingCancelled(String imageUri, View view) {fragment.failLayout.setVisibility(View.VISIBLE);}
	
}
