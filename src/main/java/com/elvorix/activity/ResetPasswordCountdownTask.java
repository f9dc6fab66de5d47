/*
 * Timer task that, on each run, sends a message with what 1 to the reset-password activity's
 * handler, which updates the countdown on its own thread.
 */
package com.elvorix.activity;

import android.os.Message;

import java.util.TimerTask;

// 定时器任务
class ResetPasswordCountdownTask extends TimerTask {

    final ResetPasswordActivity activity;

    ResetPasswordCountdownTask(ResetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Message m = new Message();
        m.what = 1;
        activity.handler.sendMessage(m);
    }
}
