/*
 * Click listener that dismisses the alert dialog passed to its constructor and leaves the
 * registration screen and its inputs untouched.
 */
package com.elvorix.activity;

import android.app.AlertDialog;
import android.view.View;

class RegisteredDismissListener implements android.view.View.OnClickListener {

    final RegisteredActivity activity;
    final AlertDialog dialog;

    RegisteredDismissListener(RegisteredActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
