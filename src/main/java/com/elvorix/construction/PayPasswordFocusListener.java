/*
 * Tracks focus on the pay-password field with its icon and underline. Each focus change resets
 * both backgrounds, then sets both enabled exactly while the field has focus.
 */
package com.elvorix.construction;

import android.view.View;

import com.elvorix.R;

class PayPasswordFocusListener implements View.OnFocusChangeListener {
	final ConstructionFragment fragment;

	PayPasswordFocusListener(ConstructionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		fragment.payPasswordIcon.setBackgroundResource(R.drawable.icon_paypassword);

		fragment.payPasswordLine.setBackgroundResource(R.drawable.login_line_select_new);

		fragment.payPasswordIcon.setEnabled(hasFocus);
		fragment.payPasswordLine.setEnabled(hasFocus);
	}
}
