/*
 * Enables the verification-code icon and underline while the code field has focus and disables
 * both when it loses focus.
 */
package com.elvorix.construction;

import android.view.View;

class VerificationFocusListener implements View.OnFocusChangeListener {
	final ConstructionFragment fragment;

	VerificationFocusListener(ConstructionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		fragment.verificationCodeIcon.setEnabled(hasFocus);
		fragment.verificationCodeLine.setEnabled(hasFocus);
	}
}
