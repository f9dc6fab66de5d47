/*
 * Click handler for the cancel button of an update prompt built in SettingActivity, where a click
 * closes that prompt and does nothing else.
 */
package com.elvorix.activity;

import android.app.AlertDialog;
import android.view.View;

class SettingUpdateCancelListener implements android.view.View.OnClickListener {

    final SettingActivity activity;
    /**
     * The prompt this click closes, handed in by the code that built it.
     */
    final AlertDialog dialog;

    SettingUpdateCancelListener(SettingActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Only closes the dialog. No setting changes.
        dialog.dismiss();
    }
}
