/*
 * Runnable posted by HintShowListener three seconds after the show animation ends; it asks
 * DesignDetailsActivity to hide the hint view.
 */
package com.elvorix.activity;

/**
 * 执行挂起的调用
 * 
 */
class HintDelayedHideTask implements Runnable {
	final HintShowListener holder;
	HintDelayedHideTask(HintShowListener holder){
		this.holder=holder;
	}
	@Override
	public void run() {
		// Activity and hint view are read from the holder when run, not when constructed.
		holder.activity.hideHint(holder.hintView);
	}

}
