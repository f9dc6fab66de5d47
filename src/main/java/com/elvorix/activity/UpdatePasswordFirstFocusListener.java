package com.elvorix.activity;

import android.view.View;

class UpdatePasswordFirstFocusListener implements View.OnFocusChangeListener {

	final UpdatePasswordActivity updatePasswordActivity;

	UpdatePasswordFirstFocusListener(UpdatePasswordActivity activity) {
		this.updatePasswordActivity = activity;
	}

	/**
	 * The icon and underline follow focus. Only gaining focus changes visibility: the error text
	 * is hidden and only the account clear icon shows.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		this.updatePasswordActivity.accountIcon.setEnabled(hasFocus);
		this.updatePasswordActivity.accountLine.setEnabled(hasFocus);

		if (hasFocus) {
			this.updatePasswordActivity.errorText.setVisibility(View.GONE);
			this.updatePasswordActivity.clearAccountIcon.setVisibility(View.VISIBLE);
			this.updatePasswordActivity.clearPasswordIcon.setVisibility(View.GONE);
			this.updatePasswordActivity.clearConfirmIcon.setVisibility(View.GONE);
		}
	}

}
