/*
 * Highlights the code field's icon and underline while it has focus, and hides the clear button
 * when it gains focus, because the phone field's listener shows that button.
 */
package com.elvorix.activity;

import android.view.View;

class BindingFocusListenerTwo implements View.OnFocusChangeListener {

	final BindingActivity bindingActivity;

	BindingFocusListenerTwo(BindingActivity activity) {
		this.bindingActivity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		bindingActivity.codeIcon.setEnabled(hasFocus);
		bindingActivity.codeLine.setEnabled(hasFocus);

		if (hasFocus) {
			bindingActivity.clearButton.setVisibility(View.GONE);
		}
	}

}
