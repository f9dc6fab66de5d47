/*
 * Handler that drives the reset-password code button countdown: each message lowers
 * countdownSeconds by one and shows it after the remaining-time label, and reaching zero cancels
 * the timer task and restores the button.
 */
package com.elvorix.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.elvorix.R;

// 定时任务的一些UI处理。
class ResetPasswordCountdownHandler extends Handler {

    final ResetPasswordActivity activity;

    ResetPasswordCountdownHandler(ResetPasswordActivity activity) {
        this.activity = activity;
    }

    @SuppressLint({"NewApi", "SetTextI18n"})
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // what is not checked and the decrement comes first, so after a reset to 45 the first
        // message of the next run shows 44.
        activity.countdownSeconds--;
        // At zero the timer stops and the count goes back to 45, not the 60 used at
        // registration.
        if (activity.countdownSeconds == 0) {
            activity.countdownTask.cancel();
            activity.countdownSeconds = 45;
            activity.getCodeButton.setText(activity.getResources().getString(R.string.get_verification_code));
            activity.getCodeButton.setBackgroundResource(R.drawable.btn_white_selector);
            activity.getCodeButton.setEnabled(true);
        }
        else {
            activity.getCodeButton.setText(activity.getResources().getString(R.string.remainder_time)
                    + activity.countdownSeconds);
            // While counting, the button gets a plain colour background; the selector and the
            // enabled state return only at zero.
            activity.getCodeButton
                    .setBackgroundColor(activity.getResources().getColor(R.color.login_line_password));
        }
    }
}
