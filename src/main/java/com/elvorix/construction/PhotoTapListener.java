/*
 * Handles single taps on the detail image in two steps: while the caption is visible a tap hides
 * it, and once it is hidden a tap finishes the activity with a slide-right transition.
 */
package com.elvorix.construction;

import android.view.View;

import com.elvorix.R;
import com.elvorix.widget.photoview.PhotoViewAttacher;

/**
 * 单点回调
 */
class PhotoTapListener implements PhotoViewAttacher.OnPhotoTapListener {
	final ImageDetailFragment fragment;
	PhotoTapListener(ImageDetailFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onPhotoTap(View view, float x, float y) {
		if(fragment.descView.getVisibility() == View.VISIBLE){
			fragment.descView.setVisibility(View.GONE);
		}else{
			fragment.getActivity().finish();
			fragment.getActivity().overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_right_out);
		}
	}
}
