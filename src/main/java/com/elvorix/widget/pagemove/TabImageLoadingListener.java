/*
 * Receives Universal Image Loader's four load callbacks for a poster ImageView: started, failed
 * and cancelled all apply the same placeholder look, and only a completed load switches the view
 * to the look of a real image. Every callback casts the given view to ImageView, so the listener
 * only works for image targets.
 */
package com.elvorix.widget.pagemove;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.elvorix.R;

/**
 * Styles a banner by load stage: the placeholder is centred on the login_bg colour while loading,
 * on failure or on cancel. A loaded image is cropped to fill on a transparent background.
 */
class TabImageLoadingListener implements ImageLoadingListener {
    /**
     * Used only for its context, to read the login_bg colour each time a placeholder is styled.
     */
    final MainMyPosterViewt posterView;

    TabImageLoadingListener(MainMyPosterViewt posterView){
        super();
        this.posterView = posterView;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view){
        ((ImageView)view).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        view.setBackgroundColor(posterView.context.getResources().getColor(
        		R.color.login_bg));
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason){
        ((ImageView)view).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        view.setBackgroundColor(posterView.context.getResources().getColor(
        		R.color.login_bg));
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage){
    	 // Clearing the colour matters because the same view may have been painted by an earlier
    	 // start or failure.
    	 view.setBackgroundColor(Color.TRANSPARENT);
        ((ImageView)view).setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view){
        ((ImageView)view).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        view.setBackgroundColor(posterView.context.getResources().getColor(
        		R.color.login_bg));
    }
}
