/*
 * Focus listener for the confirm-password field of ResetPasswordActivity, which keeps the field's
 * highlight and clear icon in step with the other three field listeners.
 */
package com.elvorix.activity;

import android.view.View;

class ResetPasswordConfirmFocusListener implements android.view.View.OnFocusChangeListener {

    final ResetPasswordActivity activity;

    ResetPasswordConfirmFocusListener(ResetPasswordActivity activity) {
        this.activity = activity;
    }

    /**
     * Gaining focus hides the error prompt and shows only the confirm clear icon. Losing it only
     * dims the icon and line.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The icon and underline are enabled only while this field has focus, so their look shows
        // which field is active.
        activity.confirmPasswordIcon.setEnabled(hasFocus);
        activity.confirmPasswordLine.setEnabled(hasFocus);
        if (hasFocus) {
            activity.errorPromptText.setVisibility(View.GONE);
            activity.clearAccountIcon.setVisibility(View.GONE);
            activity.clearPasswordIcon.setVisibility(View.GONE);
            activity.clearConfirmIcon.setVisibility(View.VISIBLE);
        }
    }
}
