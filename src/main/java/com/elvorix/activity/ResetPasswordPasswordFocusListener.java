/*
 * Focus listener for the new-password field of ResetPasswordActivity, which keeps the field's
 * highlight and clear icon in step with the other three field listeners.
 */
package com.elvorix.activity;

import android.view.View;

class ResetPasswordPasswordFocusListener implements android.view.View.OnFocusChangeListener {

    final ResetPasswordActivity activity;

    ResetPasswordPasswordFocusListener(ResetPasswordActivity activity) {
        this.activity = activity;
    }

    /**
     * Gaining focus hides the error prompt and shows only the password clear icon. Losing it only
     * dims the icon and line.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The icon and underline are enabled only while this field has focus, so their look shows
        // which field is active.
        activity.passwordIcon.setEnabled(hasFocus);
        activity.passwordLine.setEnabled(hasFocus);
        if (hasFocus) {
            activity.errorPromptText.setVisibility(View.GONE);
            activity.clearAccountIcon.setVisibility(View.GONE);
            activity.clearPasswordIcon.setVisibility(View.VISIBLE);
            activity.clearConfirmIcon.setVisibility(View.GONE);
        }
    }
}
