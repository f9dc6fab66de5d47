/*
 * Confirm listener that closes the clear-cache dialog, then starts a new thread running
 * SettingClearCacheRunnable, which reaches the settings activity through this listener's activity
 * field.
 */
package com.elvorix.activity;

import android.app.AlertDialog;
import android.view.View;

class SettingClearCacheConfirmListener implements View.OnClickListener {

    final SettingActivity activity;
    final AlertDialog dialog;

    SettingClearCacheConfirmListener(SettingActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        new Thread(new SettingClearCacheRunnable(this)).start();
    }
}
