/*
 * Confirm listener for deleting messages: it asks the adapter to send its collected id list, then
 * closes the dialog, so the request starts before the dialog goes away.
 */
package com.elvorix.activity;

import android.app.AlertDialog;
import android.view.View;

class MessagesDeleteConfirmListener implements View.OnClickListener {

    final MessagesActivity activity;
    final AlertDialog dialog;

    MessagesDeleteConfirmListener(MessagesActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.messageAdapter.sendIdList();
        dialog.dismiss();
    }
}
