/*
 * Each timer tick sends a message with what = 1 to the fragment's handler, which must already
 * exist when the timer first fires.
 */
package com.elvorix.construction;

import android.os.Message;

import java.util.TimerTask;

/**
 * Runs on the timer thread, so it only posts each tick to the fragment's handler.
 */
class CountdownTickTask extends TimerTask {

	final ConstructionFragment fragment;

	CountdownTickTask(ConstructionFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		Message message = new Message();
		message.what = 1;

		fragment.handler.sendMessage(message);
	}
}
