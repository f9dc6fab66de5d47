/*
 * Enables the account icon and layout only while the account field has focus, and shows the clear
 * button when focus is gained; losing focus leaves the button as it was.
 */
package com.elvorix.activity;

import android.view.View;

/**
 * 用户名输入框焦点变化
 * 
 */
class LoginAccountFocusListener implements View.OnFocusChangeListener{
	final LoginActivity activity;
	LoginAccountFocusListener(LoginActivity activity){
		this.activity=activity;
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		activity.accountIcon.setEnabled(hasFocus);
		activity.accountLayout.setEnabled(hasFocus);
		if (hasFocus) 
			activity.clearButton.setVisibility(View.VISIBLE);
	}

}
