/*
 * Handles the sure button of the forced-logout dialog shown by BaseResponseHandler. It cancels the
 * dialog and opens MainActivity with extra key_rb set to 3.
 */
package com.elvorix.api2;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.elvorix.activity.MainActivity;

class LogoutDialogListener implements View.OnClickListener {
    final AlertDialog dialog;
    final BaseResponseHandler owner;

    LogoutDialogListener(BaseResponseHandler owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();

        Intent intent = new Intent();
        // NEW_TASK lets the owner's context start the activity even when that context is not an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("key_rb", 3);
        intent.setClass(owner.context, MainActivity.class);
        owner.context.startActivity(intent);
    }
}
