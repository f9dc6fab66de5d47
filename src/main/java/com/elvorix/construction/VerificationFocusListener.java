package com.elvorix.construction;

import android.view.View;

/**
 * The icon and underline are enabled only while the code field has focus.
 */
class VerificationFocusListener implements View.OnFocusChangeListener {
	final ConstructionFragment context;

	VerificationFocusListener(ConstructionFragment context) {
		this.context = context;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		context.verificationCodeIcon.setEnabled(hasFocus);
		context.verificationCodeLine.setEnabled(hasFocus);
	}
}
