/*
 * Click handler for the confirm button of the update dialog built by LoginingActivity, which
 * starts the forced download.
 */
package com.elvorix.activity;

import android.app.AlertDialog;
import android.view.View;

/**
 * Shows the download dialog first, then cancels the prompt that offered it.
 */
class LoginingUpdateConfirmListener implements View.OnClickListener {

    final LoginingActivity activity;
    final AlertDialog dialog;

    LoginingUpdateConfirmListener(LoginingActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.showDownloadDialog();
        // Because the download dialog is shown first, the screen always has a dialog up during the
        // switch.
        dialog.cancel();
    }
}
