/*
 * Focus listener for the password field that enables its icon and underline exactly while it has
 * focus.
 */
package com.elvorix.activity;

import android.view.View;

class RegisteredPasswordFocusListener implements android.view.View.OnFocusChangeListener {

    final RegisteredActivity activity;

    RegisteredPasswordFocusListener(RegisteredActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        activity.mPasswordIcon.setEnabled(hasFocus);
        activity.mPasswordLine.setEnabled(hasFocus);
        // Gaining focus shows the password clear button and hides the account one; losing focus
        // leaves both unchanged.
        if (hasFocus) {
            activity.mClearAccount.setVisibility(View.GONE);
            activity.mClearPassword.setVisibility(View.VISIBLE);
        }
    }
}
