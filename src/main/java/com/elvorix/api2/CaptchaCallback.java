/*
 * Passes a captcha response to the activity's RETURN_Data with code 0 and the raw body, unless the
 * base handler marked it as handled. A failure gets only the base toast and the possible resend.
 */
package com.elvorix.api2;

import android.content.Context;

import com.elvorix.activity.BaseActivity;

import org.apache.http.Header;

class CaptchaCallback extends BaseResponseHandler {
    final ApiClient apiClient;
    final BaseActivity activity;

    CaptchaCallback(ApiClient apiClient, Context context,BaseActivity activity ){
        super(context);
        this.apiClient = apiClient;
        this.activity = activity;
    }

    @Override
    public void onFailure(int i, Header[] headers, Throwable throwable, String s, Object o) {
        super.onFailure(i, headers, throwable, s, o);
    }

    @Override
    public void onSuccess(int i, Header[] headers, String s, Object o) {
        super.onSuccess(i, headers, s, o);
        if(getIsReturn())
            return ;

        activity.RETURN_Data(s,0,false);
    }
}
