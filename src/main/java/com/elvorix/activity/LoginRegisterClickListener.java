/*
 * From the login prompt, closes the dialog and opens registration, passing the trimmed account
 * text under the extra key LoginActivity.account.
 */
package com.elvorix.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

/**
 * 登录点击注册
 * 
 */
class LoginRegisterClickListener implements View.OnClickListener{
	final LoginActivity activity;
	final AlertDialog dialog;
	LoginRegisterClickListener(LoginActivity activity,AlertDialog dialog){
		this.activity=activity;
		this.dialog=dialog;
	}
	@Override
	public void onClick(View v) {
		// cancel, unlike dismiss, also runs any cancel listener set on the dialog.
		dialog.cancel();
		String account = activity.accountEdit.getText().toString().trim();
		Intent intent=new Intent();
		intent.setClass(activity, RegisteredActivity.class);
		intent.putExtra("LoginActivity.account", account);
		activity.startActivity(intent);
	}

}
