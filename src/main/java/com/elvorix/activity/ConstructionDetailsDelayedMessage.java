/*
 * Waits 300 ms on whichever thread runs it, then posts code 1, which ConstructionDetailsHandler
 * turns into showing the emoji panel.
 */
package com.elvorix.activity;

import android.os.Message;

/**
 * 延迟消息
 * 
 */
class ConstructionDetailsDelayedMessage implements Runnable {
	final ConstructionDetailsActivity activity;
	ConstructionDetailsDelayedMessage(ConstructionDetailsActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		try {
			Thread.sleep(300);// 延迟后再通知显示表情框
			Message msg = new Message();
			msg.what = 1;
			activity.messageHandler.sendMessage(msg);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

}
