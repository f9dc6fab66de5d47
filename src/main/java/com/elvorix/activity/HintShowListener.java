/*
 * Listener for the hint's enter animation. When it ends, it schedules HintDelayedHideTask, which
 * later reads this listener's activity and hintView fields.
 */
package com.elvorix.activity;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;

/**
 * 提示进入动画结束3秒后执行挂起的调用（隐藏提示）
 */
class HintShowListener implements Animation.AnimationListener {
	final DesignDetailsActivity activity;
	final View hintView;
	HintShowListener(DesignDetailsActivity activity, View hintView){
		this.activity=activity;
		this.hintView=hintView;
	}
	@Override
	public void onAnimationStart(Animation animation) {
	}
	@Override
	public void onAnimationEnd(Animation animation) {
		// new Handler() binds to the calling thread's Looper; view animation callbacks arrive on
		// the UI thread, so the hide runs there too.
		new Handler().postDelayed(new HintDelayedHideTask(this), 3000);
	}
	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
