/*
 * Confirm button of a settings dialog. It dismisses the dialog first, then calls logoutWithOauth
 * on the settings activity.
 */
package com.elvorix.activity;

import android.app.AlertDialog;
import android.view.View;

class DialogConfirmClickListener implements View.OnClickListener {

	final SettingActivity activity;
	final AlertDialog dialog;

	DialogConfirmClickListener(SettingActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
		this.activity.logoutWithOauth();
	}

}
