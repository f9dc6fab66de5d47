/*
 * Waits three seconds on whichever thread runs it, then posts code 1, which ImagePagerHandler
 * handles by closing the guide popup; an interrupt cancels the message.
 */
package com.elvorix.activity;

import android.os.Message;

/**
 * 图片页面延迟消息
 * 
 */
class ImagePagerDelayedMessage implements Runnable {
	final ImagePagerActivity activity;
	ImagePagerDelayedMessage(ImagePagerActivity activity){
		this.activity=activity;
	}
	@Override
	public void run() {
		try {
			Thread.sleep(3000);
			Message msg = new Message();
			msg.what = 1;
			activity.handler.sendMessage(msg);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

}
