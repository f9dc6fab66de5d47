/*
 * Drives the countdown on the fragment's getCodeButton. Each message handled by this Handler takes
 * one second off the fragment's countdownSeconds, a counter it shares with the fragment and its
 * countdownTask, and redraws the button. At zero it cancels countdownTask, resets the count to 60
 * and makes the button clickable again.
 */
package com.elvorix.construction;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.elvorix.R;

class CountdownHandler extends Handler {
    final ConstructionFragment fragment;

    CountdownHandler(ConstructionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SuppressLint({"NewApi", "SetTextI18n"})
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // Example: from 60, the first message shows 59, and the sixtieth reaches 0 and takes the
        // reset branch.
        this.fragment.countdownSeconds -= 1;
        if (this.fragment.countdownSeconds == 0) {
            this.fragment.countdownTask.cancel();
            this.fragment.countdownSeconds = 60;
            // Resources are read only while the fragment is attached; when it is detached, only
            // the counter and the task change.
            if (this.fragment.isAdded()) {
                this.fragment.getCodeButton.setText(this.fragment.getResources().getString(R.string.get_verification_code));
                this.fragment.getCodeButton.setBackground(this.fragment.getResources().getDrawable(R.drawable.reset_password_btnselect));
                this.fragment.getCodeButton.setTextColor(this.fragment.getResources().getColor(R.color.white));
                this.fragment.getCodeButton.setEnabled(true);
                this.fragment.getCodeButton.setClickable(true);
            }
            return;
        }
        if (this.fragment.isAdded()) {
            this.fragment.getCodeButton.setText(this.fragment.getResources().getString(R.string.remainder_time) + this.fragment.countdownSeconds);
            this.fragment.getCodeButton.setBackground(this.fragment.getResources().getDrawable(R.mipmap.dian9_btn_blue1_bg_pressed));
            this.fragment.getCodeButton.setTextColor(this.fragment.getResources().getColor(R.color.white));
        }
    }
}
