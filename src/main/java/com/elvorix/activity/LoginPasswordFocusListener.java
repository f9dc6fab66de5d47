/*
 * Enables the password icon and layout only while the password field has focus, and hides the
 * clear button on any focus change of that field.
 */
package com.elvorix.activity;

import android.view.View;

/**
 * 密码输入框焦点变化
 * 
 */
class LoginPasswordFocusListener implements View.OnFocusChangeListener{
	final LoginActivity activity;
	LoginPasswordFocusListener(LoginActivity activity){
		this.activity=activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		activity.passwordIcon.setEnabled(hasFocus);
		activity.passwordLayout.setEnabled(hasFocus);
		activity.clearButton.setVisibility(View.INVISIBLE);
	}

}
