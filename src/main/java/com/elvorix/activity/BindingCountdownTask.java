/*
 * Ticks the binding countdown by sending a what=1 message to the activity's handler, rather than
 * updating views from the timer's own thread.
 */
package com.elvorix.activity;

import android.os.Message;

import java.util.TimerTask;

class BindingCountdownTask extends TimerTask {

	final BindingActivity bindingActivity;

	BindingCountdownTask(BindingActivity activity) {
		this.bindingActivity = activity;
	}

	@Override
	public void run() {
		Message msg = new Message();
		msg.what = 1;

		this.bindingActivity.handler.sendMessage(msg);
	}

}
