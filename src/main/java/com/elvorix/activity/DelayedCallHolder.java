package com.elvorix.activity;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;

/**
 * 提示进入动画结束3秒后执行挂起的调用（隐藏提示）
 */
class DelayedCallHolder implements Animation.AnimationListener {
	final DesignDetailsActivity target;
	final View argument;
	DelayedCallHolder(DesignDetailsActivity target, View argument){
		this.target=target;
		this.argument=argument;
	}
	@Override
	public void onAnimationStart(Animation animation) {
	}
	@Override
	public void onAnimationEnd(Animation animation) {
		new Handler().postDelayed(new HintDelayedHideTask(this), 3000);
	}
	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
