/*
 * Focus handler for the new-password field of UpdatePasswordActivity, which shares the clear icons
 * and the error text with the other two field listeners.
 */
package com.elvorix.activity;

import android.view.View;

class UpdatePasswordNewPasswordFocusListener implements View.OnFocusChangeListener {

	final UpdatePasswordActivity updatePasswordActivity;

	UpdatePasswordNewPasswordFocusListener(UpdatePasswordActivity activity) {
		this.updatePasswordActivity = activity;
	}

	/**
	 * The old-password clear icon becomes INVISIBLE on every focus change, keeping its space. On gain
	 * it is then set to GONE, and only the password clear icon shows.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Both views stay enabled only while this field holds focus.
		this.updatePasswordActivity.passwordIcon.setEnabled(hasFocus);
		this.updatePasswordActivity.passwordLine.setEnabled(hasFocus);
		this.updatePasswordActivity.clearOldPasswordIcon
				.setVisibility(View.INVISIBLE);

		// When focus is lost, the old-password clear icon is left INVISIBLE and the other clear
		// icons keep their last visibility.
		if (hasFocus) {
			this.updatePasswordActivity.errorText.setVisibility(View.GONE);
			this.updatePasswordActivity.clearOldPasswordIcon.setVisibility(View.GONE);
			this.updatePasswordActivity.clearPasswordIcon
					.setVisibility(View.VISIBLE);
			this.updatePasswordActivity.clearConfirmIcon
					.setVisibility(View.GONE);
		}
	}

}
