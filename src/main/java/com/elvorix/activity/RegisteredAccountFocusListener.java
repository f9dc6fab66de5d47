/*
 * Focus listener for the account field that enables its icon and underline exactly while the field
 * has focus.
 */
package com.elvorix.activity;

import android.view.View;

class RegisteredAccountFocusListener implements android.view.View.OnFocusChangeListener {

    final RegisteredActivity activity;

    RegisteredAccountFocusListener(RegisteredActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        activity.mAccountIcon.setEnabled(hasFocus);
        activity.mAccountLine.setEnabled(hasFocus);
        // Gaining focus shows only the account clear button; losing focus leaves both clear
        // buttons as they were.
        if (hasFocus) {
            activity.mClearAccount.setVisibility(View.VISIBLE);
            activity.mClearPassword.setVisibility(View.GONE);
        }
    }
}
