/*
 * Focus handler for the old-password field of UpdatePasswordActivity; together with the other two
 * field listeners it keeps at most one clear icon visible at a time.
 */
package com.elvorix.activity;

import android.view.View;

class UpdatePasswordOldPasswordFocusListener implements View.OnFocusChangeListener {

	final UpdatePasswordActivity updatePasswordActivity;

	UpdatePasswordOldPasswordFocusListener(UpdatePasswordActivity activity) {
		this.updatePasswordActivity = activity;
	}

	/**
	 * The icon and underline follow focus. Only gaining focus changes visibility: the error text
	 * is hidden and only the old-password clear icon shows.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// The enabled state follows focus, so it is true only while the old-password field is
		// focused.
		this.updatePasswordActivity.oldPasswordIcon.setEnabled(hasFocus);
		this.updatePasswordActivity.oldPasswordLine.setEnabled(hasFocus);

		// Each field that gains focus hides the other fields' clear icons, so switching between
		// fields never leaves two of them showing.
		if (hasFocus) {
			this.updatePasswordActivity.errorText.setVisibility(View.GONE);
			this.updatePasswordActivity.clearOldPasswordIcon.setVisibility(View.VISIBLE);
			this.updatePasswordActivity.clearPasswordIcon.setVisibility(View.GONE);
			this.updatePasswordActivity.clearConfirmIcon.setVisibility(View.GONE);
		}
	}

}
