/*
 * Adjusts an order image's scale type as ImageLoader reports progress. The loaded bitmap is
 * center-cropped to fill the view. The placeholder shown during loading, on failure and on cancel
 * is centered and only scaled down, never up. Every callback also sets the login_bg background
 * color.
 */
package com.elvorix.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.elvorix.R;

class OrderImageListener implements ImageLoadingListener{

    OrderAdapter owner;

    OrderImageListener(OrderAdapter orderAdapter) {

        owner = orderAdapter;

    }
    /**
     * Each callback casts view to ImageView; OrderAdapter passes its orderImage, so the cast holds
     * for that caller.
     */
    @Override
    public void onLoadingStarted(String imageUri, View view) {
        ((ImageView)view).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        view.setBackgroundColor(owner.mContext.getResources().getColor(R.color.login_bg));
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        ((ImageView)view).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        view.setBackgroundColor(owner.mContext.getResources().getColor(R.color.login_bg));
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        ((ImageView)view).setScaleType(ImageView.ScaleType.CENTER_CROP);

        view.setBackgroundColor(owner.mContext.getResources().getColor(R.color.login_bg));

    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

        ((ImageView)view).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        view.setBackgroundColor(owner.mContext.getResources().getColor(R.color.login_bg));
    }
}
