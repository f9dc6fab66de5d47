/*
 * Runnable wrapper that calls enterMain on the activity, so the switch to the main screen can be
 * posted or delayed.
 */
package com.elvorix.activity;

/**
 * 进入主页面
 * 
 */
class LoginingEnterMainTask implements Runnable{
	final LoginingActivity activity;
	LoginingEnterMainTask(LoginingActivity activity){
		this.activity=activity;
	}
	@Override
	public void run() {
		activity.enterMain();
	}

}
