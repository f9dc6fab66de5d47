/*
 * Focus listener for the verification code field that enables its icon and underline exactly while
 * it has focus.
 */
package com.elvorix.activity;

import android.view.View;

class RegisteredCodeFocusListener implements android.view.View.OnFocusChangeListener {

    final RegisteredActivity activity;

    RegisteredCodeFocusListener(RegisteredActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        activity.mVerificationCodeIcon.setEnabled(hasFocus);
        activity.mVerificationCodeLine.setEnabled(hasFocus);
        // Gaining focus hides both the account and password clear buttons; losing focus leaves
        // them unchanged.
        if (hasFocus) {
            activity.mClearAccount.setVisibility(View.GONE);
            activity.mClearPassword.setVisibility(View.GONE);
        }
    }
}
