/*
 * Click listener that closes the alert dialog handed to its constructor and does nothing else, so
 * a button wired to it acts as a plain cancel.
 */
package com.elvorix.activity;

import android.app.AlertDialog;
import android.view.View;

class AddressDialogDismissListener implements android.view.View.OnClickListener {

    final AddressListActivity activity;
    final AlertDialog dialog;

    AddressDialogDismissListener(AddressListActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
