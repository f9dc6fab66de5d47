package com.elvorix.activity;

import android.view.View;

class RegisteredCodeFocusListener implements android.view.View.OnFocusChangeListener {

    final RegisteredActivity activity;

    RegisteredCodeFocusListener(RegisteredActivity activity) {
        this.activity = activity;
    }

    /**
     * Drives the password icon and line. Gaining focus shows only the password clear button.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        activity.passwordIcon.setEnabled(hasFocus);
        activity.passwordLine.setEnabled(hasFocus);
        if (hasFocus) {
            activity.clearAccountButton.setVisibility(View.GONE);
            activity.clearPasswordButton.setVisibility(View.VISIBLE);
        }
    }
}
