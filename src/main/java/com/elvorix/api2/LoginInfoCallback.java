/*
 * Forwards a login-info response body to the activity's RETURN_Data with code 1, unless the base
 * handler marked it handled. A failure reaches the activity only through a resend that later
 * succeeds.
 */
package com.elvorix.api2;

import android.content.Context;

import com.elvorix.activity.BaseActivity;

import org.apache.http.Header;

class LoginInfoCallback extends BaseResponseHandler {
    final ApiClient apiClient;
    final BaseActivity activity;

    LoginInfoCallback( ApiClient apiClient, Context context, BaseActivity activity ){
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
            return;

        activity.RETURN_Data(s,1,false);
    }
}
