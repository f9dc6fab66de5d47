/*
 * Click listener that cancels the dialog, opens the login screen with the trimmed account text in
 * the RegisteredActivity.account extra, and finishes registration.
 */
package com.elvorix.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

class RegisteredLoginRedirectListener implements android.view.View.OnClickListener {

    final RegisteredActivity activity;
    final AlertDialog dialog;

    RegisteredLoginRedirectListener(RegisteredActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        String account = activity.mAccountInput.getText().toString().trim();
        Intent intent = new Intent();
        intent.setClass(activity, LoginActivity.class);
        intent.putExtra("RegisteredActivity.account", account);
        // The login screen starts before finish, so the entered account carries over and the
        // registration screen leaves the back stack.
        activity.startActivity(intent);
        activity.finish();
    }
}
