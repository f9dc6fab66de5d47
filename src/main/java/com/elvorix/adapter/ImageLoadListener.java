/*
 * Adjusts an ImageView once ImageLoader finishes loading into it. A loaded bitmap is fitted
 * centred on a transparent background. A null result is centred inside a placeholder colour taken
 * from the adapter's context. Start, failure and cancel leave the view as it is.
 */
package com.elvorix.adapter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.elvorix.R;

//通过ImageLoader加载图片的监听器类
class ImageLoadListener implements ImageLoadingListener{
	final CollectedDesignAdapter adapter;

	ImageLoadListener(CollectedDesignAdapter adapter){
		this.adapter = adapter;
	}
	
	@Override
	public void onLoadingStarted(String imageUri, View view) {
		
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if(loadedImage!=null){
			// The cast assumes the loader was given an ImageView.
			ImageView imageView = (ImageView)view;
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			view.setBackgroundColor(Color.TRANSPARENT);//透明色
		}else{
			((ImageView)view).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			view.setBackgroundColor(adapter.context.getResources().getColor(R.color.login_bg));
		}
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		
	}
	
}
