/*
 * Highlights the phone field's icon and underline while it has focus and shows the clear button
 * when it gains focus; losing focus leaves the button as it is.
 */
package com.elvorix.activity;

import android.view.View;

class BindingFocusListenerOne implements View.OnFocusChangeListener {
	
	final BindingActivity bindingActivity;

	BindingFocusListenerOne(BindingActivity activity) {
		this.bindingActivity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		bindingActivity.phoneIcon.setEnabled(hasFocus);
		bindingActivity.phoneLine.setEnabled(hasFocus);

		if (hasFocus) {
			bindingActivity.clearButton.setVisibility(View.VISIBLE);
		}
	}

}
