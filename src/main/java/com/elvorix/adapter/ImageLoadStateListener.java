/*
 * Image loading callbacks that style the target ImageView by load state. While loading, after a
 * failure or after cancellation, the placeholder is centred on the login_bg colour; a loaded
 * bitmap is center-cropped on a transparent background. The adapter is kept only to reach its
 * context for the colour resource.
 */
package com.elvorix.adapter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.elvorix.R;

class ImageLoadStateListener implements ImageLoadingListener {

  final DesignTabAdapter adapter;

  ImageLoadStateListener(DesignTabAdapter adapter) {
    this.adapter = adapter;
  }

  @Override public void onLoadingStarted(String imageUri, View view) {
    ImageView img = (ImageView) view;
    img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    img.setBackgroundColor(adapter.context.getResources().getColor(R.color.login_bg));
  }

  @Override public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    ImageView img = (ImageView) view;
    img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    img.setBackgroundColor(adapter.context.getResources().getColor(R.color.login_bg));
  }

  /**
   * Clearing the background here keeps the state colour from showing around the cropped bitmap.
   */
  @Override public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    ImageView img = (ImageView) view;
    img.setScaleType(ImageView.ScaleType.CENTER_CROP);
    img.setBackgroundColor(Color.TRANSPARENT);
  }

  @Override public void onLoadingCancelled(String imageUri, View view) {
    ImageView img = (ImageView) view;
    img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    img.setBackgroundColor(adapter.context.getResources().getColor(R.color.login_bg));
  }
}
