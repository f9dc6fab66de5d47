/*
 * Asks the shared request queue for a captcha on the fragment's behalf, first making the tapped
 * get-code button unclickable so repeat taps send nothing.
 */
package com.elvorix.construction;

import android.view.View;
import android.widget.Button;

import com.elvorix.api.AppConfig;

class CaptchaClickListener implements View.OnClickListener {
    final ConstructionFragment fragment;

    CaptchaClickListener(ConstructionFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ((Button) v).setClickable(false);

        AppConfig.requestQueue.getUnfreezeCaptcha(fragment);
    }
}
