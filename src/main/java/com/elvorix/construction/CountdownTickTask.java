package com.elvorix.construction;

import android.os.Message;

import java.util.TimerTask;

/**
 * Runs on the timer thread, so it only posts each tick to the fragment's handler.
 */
class CountdownTickTask extends TimerTask {

	final ConstructionFragment context;

	CountdownTickTask(ConstructionFragment context) {
		this.context = context;
	}
	
	@Override
	public void run() {
		Message message = new Message();
		message.what = 1;

		context.handler.sendMessage(message);
	}
}
