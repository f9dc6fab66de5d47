package com.elvorix.activity;

/**
 * 执行挂起的调用
 * 
 */
class HintDelayedHideTask implements Runnable {
	final DelayedCallHolder holder;
	HintDelayedHideTask(DelayedCallHolder holder){
		this.holder=holder;
	}
	@Override
	public void run() {
		// Target and argument are read from the holder when run, not when constructed.
		holder.target.hideHint(holder.argument);
	}

}
