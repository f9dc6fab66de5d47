/*
 * Runs the startup activity's UI steps on the handler's thread: code 0 opens the welcome screen
 * for a result under REQUEST_WELCOME, 1 finishes the download, 5 updates the progress bar, and 10
 * reports a download failure.
 */
package com.elvorix.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.elvorix.R;

/**
 * LoginingActivity中的Handler
 * 
 */
class LoginingHandler extends Handler{
	final LoginingActivity activity;
	LoginingHandler(LoginingActivity activity){
		this.activity=activity;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			Intent intent = new Intent();
			intent.setClass(activity, WelcomeActivity.class);
			activity.startActivityForResult(intent, LoginingActivity.REQUEST_WELCOME);
			break;
		case 1:
			activity.onDownloadFinished();
			break;
		case 5:
			// obj must be an Integer: another type throws ClassCastException, and null throws when
			// unboxed.
			Integer progressValue = (Integer) msg.obj;
			activity.progressBar.setProgress(progressValue);
			break;
		case 10:
			activity.showToast(activity.getResources().getString(R.string.download_failure));
			activity.onDownloadFailed();
			break;
		}
	}
}
