/*
 * Ties one row's progress bar to an image load: the bar becomes visible when loading starts and is
 * hidden once the load completes, fails or is cancelled. Callbacks not overridden keep the empty
 * behaviour of SimpleImageLoadingListener.
 */
package com.elvorix.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ImageLoadProgressListener extends SimpleImageLoadingListener {
    final DesignListAdapter adapter;
	/**
	 * The bar belongs to the row that was bound when this listener was created.
	 */
	final ProgressBar progressBar;

    ImageLoadProgressListener(DesignListAdapter adapter, ProgressBar progressBar) {
        this.adapter = adapter;
        this.progressBar = progressBar;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        progressBar.setVisibility(View.GONE);
    }
}
