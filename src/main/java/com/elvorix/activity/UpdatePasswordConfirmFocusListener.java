/*
 * Focus handler for the confirm-password field of UpdatePasswordActivity, which writes directly
 * into that activity's package-visible views.
 */
package com.elvorix.activity;

import android.view.View;

class UpdatePasswordConfirmFocusListener implements View.OnFocusChangeListener {

	final UpdatePasswordActivity updatePasswordActivity;

	UpdatePasswordConfirmFocusListener(UpdatePasswordActivity activity) {
		this.updatePasswordActivity = activity;
	}

	/**
	 * The icon and underline follow focus. On gain, the error is hidden and only the confirm clear
	 * icon shows; losing focus leaves the icons unchanged.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// The enabled state mirrors focus, so the icon and underline are enabled only while the
		// confirm field has focus.
		this.updatePasswordActivity.confirmIcon.setEnabled(hasFocus);
		this.updatePasswordActivity.confirmLine.setEnabled(hasFocus);

		// When focus is lost nothing else changes, so the confirm clear icon stays visible until
		// another field takes focus.
		if (hasFocus) {
			this.updatePasswordActivity.errorText.setVisibility(View.GONE);
			this.updatePasswordActivity.clearOldPasswordIcon.setVisibility(View.GONE);
			this.updatePasswordActivity.clearPasswordIcon.setVisibility(View.GONE);
			this.updatePasswordActivity.clearConfirmIcon.setVisibility(View.VISIBLE);
		}
	}

}
