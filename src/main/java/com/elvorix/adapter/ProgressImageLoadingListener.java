/*
 * Links a row's ProgressBar to one image load. The bar is shown when loading starts and hidden on
 * failure, completion or cancellation, so it does not stay visible after the loader is done with
 * the view. AuthorAdapter creates one per bind. The adapter reference is stored but not read.
 */
package com.elvorix.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ProgressImageLoadingListener extends SimpleImageLoadingListener {

    final AuthorAdapter adapter;
    /**
     * This is the bar of the row the load was started for. When the row is recycled, a later bind
     * attaches a new listener to the same bar.
     */
    final ProgressBar progressBar;

    ProgressImageLoadingListener(AuthorAdapter adapter, ProgressBar progressBar) {
        this.adapter = adapter;
        this.progressBar = progressBar;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        // VISIBLE is set here because a recycled row's bar may have been set to GONE by an earlier
        // load.
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view,
                                FailReason failReason) {
        //加载不成功隐藏进度条
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        //加载完成隐藏进度条
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        //加载取消隐藏进度条
        progressBar.setVisibility(View.GONE);
    }
}
