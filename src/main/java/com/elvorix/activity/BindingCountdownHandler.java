/*
 * Drives the verification-code button's countdown. Each message from BindingCountdownTask
 * decrements countdownSeconds and shows the remaining count on a greyed button. At zero it cancels
 * the task, resets the counter to 60 and restores the button's label, background and enabled
 * state.
 */
package com.elvorix.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.elvorix.R;

class BindingCountdownHandler extends Handler {

	final BindingActivity bindingActivity;

	BindingCountdownHandler(BindingActivity activity) {
		this.bindingActivity = activity;
	}

	@SuppressLint({ "NewApi", "SetTextI18n" })
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		bindingActivity.countdownSeconds -= 1;
		// Starting from 60, the sixtieth message brings the count to 0, and resetting it here
		// readies the next countdown.
		if (bindingActivity.countdownSeconds == 0) {
			bindingActivity.countdownTask.cancel();
			bindingActivity.countdownSeconds = 60;
			bindingActivity.getCodeButton.setText(bindingActivity
					.getResources().getString(R.string.get_verification_code));
			bindingActivity.getCodeButton.setBackgroundResource(R.drawable.btn_white_selector);
			bindingActivity.getCodeButton.setEnabled(true);
		} else {
			bindingActivity.getCodeButton.setText(bindingActivity
					.getResources().getString(R.string.remainder_time)
					+ bindingActivity.countdownSeconds);

			bindingActivity
					.getCodeButton
					.setBackgroundColor(bindingActivity.getResources()
							.getColor(R.color.login_line_password));
		}
	}

}
