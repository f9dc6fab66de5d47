/*
 * Turns messages from SettingActivity's update, download and cache work into UI changes: download
 * progress, the update dialog, status toasts and the cache size label. Each message code selects
 * exactly one case.
 */
package com.elvorix.activity;

import android.os.Handler;
import android.os.Message;

import com.elvorix.R;

class SettingActivityHandler extends Handler {

	final SettingActivity settingActivity;

	SettingActivityHandler(SettingActivity activity) {
		this.settingActivity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 5:
            // Code 5 expects the download progress as an Integer in msg.obj, which is passed
            // straight to the progress bar.
            Integer progress = (Integer) msg.obj;
            this.settingActivity.downloadProgressBar.setProgress(progress);
            break;
        case SettingActivity.MSG_SHOW_UPDATE_DIALOG:
            this.settingActivity.showUpdateDialog();
            break;
        case SettingActivity.MSG_CONNECTION_FAILED:
        	this.settingActivity.showToast(this.settingActivity.getResources().getString(R.string.server_connection_failure));
            break;
        case SettingActivity.MSG_SERVER_ERROR:
        	this.settingActivity.showToast(this.settingActivity.getResources().getString(R.string.server_error));
            break;
        case SettingActivity.MSG_DOWNLOAD_FAILED:
        	this.settingActivity.showToast(this.settingActivity.getResources().getString(R.string.download_failure));
            break;
        case SettingActivity.MSG_CACHE_CLEARING:
        	this.settingActivity.showToast(this.settingActivity.getResources().getString(R.string.in_the_cache_to_clear_please_later));
            break;
        case SettingActivity.MSG_CACHE_CLEARED:
        	this.settingActivity.showToast(this.settingActivity.getResources().getString(R.string.cache_cleaned_up));
        	// Once the cache is cleared, the size label is set directly to 0B rather than
        	// recomputed.
        	this.settingActivity.cacheSizeText.setText("0B");
            break;
        // Unknown codes change nothing in the UI.
        default:
            break;
		}
		
		super.handleMessage(msg);
	}

}
