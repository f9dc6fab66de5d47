/*
 * Worker that waits 300 ms for the soft keyboard to close, then sends what=1 to CommentActivity's
 * main-thread handler so the face grid can be shown.
 */
package com.elvorix.activity;

import android.os.Message;

class CommentDelayedFaceGridRunnable implements Runnable {

	final CommentActivity commentActivity;

	CommentDelayedFaceGridRunnable(CommentActivity activity) {
		this.commentActivity = activity;
	}

	/**
	 * Sleeps 300 ms and so must run off the main thread. If interrupted, no message is sent.
	 */
	@Override
	public void run() {
		try {
			Thread.sleep(300);
			Message message = new Message();
			message.what = 1;
			commentActivity.handler.sendMessage(message);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

	}

}
