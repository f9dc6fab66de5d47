/*
 * Focus listener for the account field of ResetPasswordActivity. Together with the password,
 * confirm and code listeners, it lets only the focused field show its clear icon.
 */
package com.elvorix.activity;

import android.view.View;

class ResetPasswordAccountFocusListener implements android.view.View.OnFocusChangeListener {

    final ResetPasswordActivity activity;

    ResetPasswordAccountFocusListener(ResetPasswordActivity activity) {
        this.activity = activity;
    }

    /**
     * Gaining focus hides the error prompt and shows only the account clear icon. Losing it only
     * dims the icon and line.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The icon and underline are enabled while the field holds focus and disabled when it
        // loses focus, so their enabled-state look follows focus.
        activity.accountIcon.setEnabled(hasFocus);
        activity.accountLine.setEnabled(hasFocus);
        if (hasFocus) {
            activity.errorPromptText.setVisibility(View.GONE);
            activity.clearAccountIcon.setVisibility(View.VISIBLE);
            activity.clearPasswordIcon.setVisibility(View.GONE);
            activity.clearConfirmIcon.setVisibility(View.GONE);
        }
    }
}
