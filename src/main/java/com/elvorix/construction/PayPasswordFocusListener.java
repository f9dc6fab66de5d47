package com.elvorix.construction;

import android.view.View;

import com.elvorix.R;

/**
 * Resets both backgrounds on every focus change, then enables them only while the field has focus.
 */
class PayPasswordFocusListener implements View.OnFocusChangeListener {
	final ConstructionFragment context;

	PayPasswordFocusListener(ConstructionFragment context) {
		this.context = context;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		context.payPasswordIcon.setBackgroundResource(R.drawable.icon_paypassword);

		context.payPasswordLine.setBackgroundResource(R.drawable.login_line_select_new);

		context.payPasswordIcon.setEnabled(hasFocus);
		context.payPasswordLine.setEnabled(hasFocus);
	}
}
