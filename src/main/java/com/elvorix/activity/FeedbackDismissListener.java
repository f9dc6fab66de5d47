/*
 * Closes the feedback dialog when clicked and does nothing else.
 */
package com.elvorix.activity;

import android.app.AlertDialog;
import android.view.View;

/**
 * 反馈意见窗口关闭
 * 
 */
class FeedbackDismissListener implements View.OnClickListener{
	final FeedbackActivity activity;
	final AlertDialog dialog;
	FeedbackDismissListener(FeedbackActivity activity,AlertDialog dialog){
		this.activity=activity;
		this.dialog=dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
