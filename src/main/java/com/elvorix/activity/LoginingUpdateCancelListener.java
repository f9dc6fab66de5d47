/*
 * Click handler for the cancel button of the update dialog built by LoginingActivity. Declining a
 * newer version ends start-up; any other case resumes the normal flow by stamping and sending the
 * ad request that LoginingActivity.RETURN_Data answers.
 */
package com.elvorix.activity;

import android.app.AlertDialog;
import android.view.View;

import com.elvorix.api.AppConfig;
import com.elvorix.util.AppUtils;
import com.elvorix.util.StringUtils;

/**
 * Handles the version prompt: closes the page when a newer version is known, otherwise requests
 * the app ad.
 */
class LoginingUpdateCancelListener implements View.OnClickListener {

    final LoginingActivity activity;
    final AlertDialog dialog;

    LoginingUpdateCancelListener(LoginingActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (!StringUtils.isNull(activity.newVersion)) {
            // Versions compare part by part as numbers, so "1.10" is above "1.9".
            int result = AppUtils.compareVersion(activity.newVersion, AppUtils.getVersion(activity));
            if (result > 0) { // 新版本号高于当前版本时关闭页面
                dialog.dismiss();
                // Finishing LoginingActivity here ends the launch without reaching the main page.
                activity.finish();
            }
            else {
                dialog.dismiss();
                // The request time is stored before the ad request is sent.
                activity.adRequestTime = System.currentTimeMillis();
                // The reply reaches activity.RETURN_Data as REQUEST_AD, where adRequestTime drives
                // the three-second cut-off.
                AppConfig.requestQueue.getAppAd(activity, LoginingActivity.REQUEST_AD);
            }
        }
        else {
            // With no known new version, this takes the same path as an older or equal one.
            dialog.dismiss();
            activity.adRequestTime = System.currentTimeMillis();
            AppConfig.requestQueue.getAppAd(activity, LoginingActivity.REQUEST_AD);
        }
    }
}
