/*
 * Focus listener for the verification code field of ResetPasswordActivity. This field has no clear
 * icon of its own, so focusing it hides every clear icon.
 */
package com.elvorix.activity;

import android.view.View;

class ResetPasswordCodeFocusListener implements android.view.View.OnFocusChangeListener {

    final ResetPasswordActivity activity;

    ResetPasswordCodeFocusListener(ResetPasswordActivity activity) {
        this.activity = activity;
    }

    /**
     * Gaining focus hides the error prompt and all three clear icons. Losing it only dims the icon
     * and line.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The icon and underline are enabled only while this field has focus, so their look shows
        // which field is active.
        activity.verificationCodeIcon.setEnabled(hasFocus);
        activity.verificationCodeLine.setEnabled(hasFocus);
        if (hasFocus) {
            activity.errorPromptText.setVisibility(View.GONE);
            activity.clearAccountIcon.setVisibility(View.GONE);
            activity.clearPasswordIcon.setVisibility(View.GONE);
            activity.clearConfirmIcon.setVisibility(View.GONE);
        }
    }
}
