/*
 * Animation that shrinks a list row's layout height to nothing over its duration, requesting a new
 * layout on each frame, and restores WRAP_CONTENT on the final frame.
 */
package com.elvorix.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class CollectedDesignCollapseAnimation extends Animation {
	final CollectedDesignAdapter adapter;
	final View view;
	/**
	 * Starting height in px, taken from the row's measured height.
	 */
	final int height;

	CollectedDesignCollapseAnimation(CollectedDesignAdapter adapter,View view,int height){
		this.adapter = adapter;
		this.view = view;
        this.height = height;
	}
	
	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// The height shrinks linearly from height to 0. For example, height 200 at
		// interpolatedTime 0.25 gives 200 - 50 = 150. At the end the row view, which the list
		// reuses for the next item, gets its natural height back.
		view.getLayoutParams().height = interpolatedTime < 1 ? height - (int)(height * interpolatedTime) : ViewGroup.LayoutParams.WRAP_CONTENT;
		view.requestLayout();
	}
	
	/**
	 * Reports that this animation changes the view's bounds, which applyTransformation does by
	 * resizing the view.
	 */
	@Override
	public boolean willChangeBounds() {
		return true;
	}

}
