/*
 * Shows a row's progress bar while ImageLoader fetches a design preview, and hides it when loading
 * finishes, fails or is cancelled, so the bar is gone after any of those outcomes.
 */
package com.elvorix.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ProgressImageListener extends SimpleImageLoadingListener {

    final DiyAdapter owner;
    final ProgressBar progressBar;

    ProgressImageListener(DiyAdapter diyAdapter, ProgressBar loadingBar) {

        owner = diyAdapter;
        progressBar = loadingBar;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view,
                                FailReason failReason) {
        // GONE rather than INVISIBLE also frees the space the bar took in the row layout.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view,
                                  Bitmap loadedImage) {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        progressBar.setVisibility(View.GONE);
    }
}
