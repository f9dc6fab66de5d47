/*
 * Timer task that sends a message with what 1 to the activity's handler on each run, moving each
 * countdown tick onto the handler's thread.
 */
package com.elvorix.activity;

import android.os.Message;

import java.util.TimerTask;

class RegisteredCountdownTask extends TimerTask {

    final RegisteredActivity activity;

    RegisteredCountdownTask(RegisteredActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Message m = new Message();
        m.what = 1;
        activity.handler.sendMessage(m);
    }
}
