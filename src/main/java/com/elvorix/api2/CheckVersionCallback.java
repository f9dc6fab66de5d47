/*
 * Sends every outcome of ApiClient.checkVersion to the activity under the caller's code: failures
 * through RETURN_Failure and bodies through RETURN_Data.
 */
package com.elvorix.api2;

import android.content.Context;

import com.elvorix.activity.BaseActivity;

import org.apache.http.Header;

class CheckVersionCallback extends BaseResponseHandler {

    final ApiClient client;
    final BaseActivity activity;
    /**
     * Chosen by the caller of checkVersion and returned unchanged, which lets one activity tell
     * this reply apart from others.
     */
    final int code;

    CheckVersionCallback(ApiClient originalNetClient, Context context, BaseActivity activity,
            int code) {
        super(context);
        client = originalNetClient;
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void onFailure(int statusCode, Header[] rawHeaders,
            Throwable throwable, String data, Object options) {
        super.onFailure(statusCode, rawHeaders, throwable, data, options);
        activity.RETURN_Failure(throwable, data, code);
    }

    @Override
    public void onSuccess(int statusCode, Header[] rawHeaders, String responseString,
            Object options) {
        super.onSuccess(statusCode, rawHeaders, responseString, options);
        // The success path is gated by getIsReturn(), while the failure path above is not.
        if (!getIsReturn()) {
            activity.RETURN_Data(responseString, code, false);
        }
    }

}
