/*
 * Click listener for the clear-cache dialog's cancel button: it only dismisses the dialog, so the
 * cache is left as it is.
 */
package com.elvorix.activity;

import android.app.AlertDialog;
import android.view.View;

class SettingClearCacheCancelListener implements android.view.View.OnClickListener {

    final SettingActivity activity;
    final AlertDialog dialog;

    SettingClearCacheCancelListener(SettingActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
