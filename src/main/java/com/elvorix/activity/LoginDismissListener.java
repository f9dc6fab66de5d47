/*
 * Closes the login failure prompt dialog when clicked and does nothing else.
 */
package com.elvorix.activity;

import android.app.AlertDialog;
import android.view.View;

/**
 * 登录关闭失败提示框
 * 
 */
class LoginDismissListener implements View.OnClickListener{
	final LoginActivity activity;
	final AlertDialog dialog;
	LoginDismissListener(LoginActivity activity,AlertDialog dialog){
		this.activity=activity;
		this.dialog=dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
