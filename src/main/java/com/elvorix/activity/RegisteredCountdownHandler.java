/*
 * Handler that counts down the registration captcha button one step per message, showing the
 * remaining seconds and re-enabling the button when the count reaches zero.
 */
package com.elvorix.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.elvorix.R;

class RegisteredCountdownHandler extends Handler {

    final RegisteredActivity activity;

    RegisteredCountdownHandler(RegisteredActivity activity) {
        this.activity = activity;
    }

    @SuppressLint({"NewApi", "SetTextI18n"})
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // what is not read, so any message counts as one tick; the count drops before the check,
        // so from 60 the first message shows 59 and the sixtieth reaches 0.
        activity.countdownSeconds--;
        // At zero the timer stops and the count goes back to 60 for the next request.
        if (activity.countdownSeconds == 0) {
            activity.countdownTask.cancel();
            activity.countdownSeconds = 60;
            activity.mCaptchaBtn.setText(activity.getResources().getString(R.string.get_verification_code));
            activity.mCaptchaBtn.setBackgroundResource(R.drawable.btn_white_selector);
            activity.mCaptchaBtn.setEnabled(true);
        }
        else {
            activity.mCaptchaBtn.setText(activity.getResources().getString(R.string.remainder_time)
                    + activity.countdownSeconds);
            // Between ticks the button gets a flat background colour; the white selector comes
            // back only at zero.
            activity.mCaptchaBtn
                    .setBackgroundColor(activity.getResources().getColor(R.color.login_line_password));
        }
    }
}
