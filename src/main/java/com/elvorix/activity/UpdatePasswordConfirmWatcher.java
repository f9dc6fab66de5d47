/*
 * Checks the confirm field against the new password as the user types, but only once the form has
 * been submitted. It clears the error text on a match and shows the mismatch message otherwise.
 */
package com.elvorix.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.elvorix.R;

class UpdatePasswordConfirmWatcher implements TextWatcher {

	final UpdatePasswordActivity updatePasswordActivity;

	UpdatePasswordConfirmWatcher(UpdatePasswordActivity activity) {
		this.updatePasswordActivity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		if (this.updatePasswordActivity.submitted) {
			// Both values are trimmed before comparing, so "abc " and "abc" count as equal.
			if (this.updatePasswordActivity.passwordInput.getText().toString()
					.trim()
					.equals(this.updatePasswordActivity.confirmInput.getText().toString().trim())) {
				this.updatePasswordActivity.errorText.setText("");
			} else {
				this.updatePasswordActivity.errorText
						.setText(this.updatePasswordActivity.getResources().getString(
								R.string.error_password));
			}
		}
	}

}
