/*
 * Click handler for the confirm button of the update prompt, which hands over to SettingActivity's
 * download dialog and then closes the prompt.
 */
package com.elvorix.activity;

import android.app.AlertDialog;
import android.view.View;

class SettingUpdateConfirmListener implements android.view.View.OnClickListener {

    final SettingActivity activity;
    final AlertDialog dialog;

    SettingUpdateConfirmListener(SettingActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Opens the download dialog, then dismisses this one.
        activity.showDownloadDialog();
        // Runs after showDownloadDialog, so the prompt closes only once the download dialog has
        // been requested.
        dialog.dismiss();
    }
}
