/*
 * Listener for the hint's exit animation. The view stays visible while it animates out, and only
 * at the end is it made GONE.
 */
package com.elvorix.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * 提示退出动画结束后隐藏提示
 */
class HintHideListener implements Animation.AnimationListener {
	final View hintView;
	HintHideListener(DesignDetailsActivity activity, View hintView){
		this.hintView=hintView;
	}
	@Override
	public void onAnimationStart(Animation animation) {
	}
	@Override
	public void onAnimationEnd(Animation animation) {
		// GONE also removes the hint from layout, unlike INVISIBLE.
		hintView.setVisibility(View.GONE);
	}
	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
