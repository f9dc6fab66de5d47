/*
 * Delivers a successful response string to a BaseActivity with code 0 after the base handler runs;
 * failure handling is entirely the base handler's.
 */
package com.elvorix.api2;

import android.content.Context;

import com.elvorix.activity.BaseActivity;

import org.apache.http.Header;

class DefaultShippingInfoCallback extends BaseResponseHandler {

    final ApiClient client;
    final BaseActivity activity;

    DefaultShippingInfoCallback(ApiClient originalNetClient, Context context, BaseActivity activity) {
        super(context);
        client = originalNetClient;
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] rawHeaders,
            Throwable throwable, String data, Object options) {
        super.onFailure(statusCode, rawHeaders, throwable, data, options);
    }

    @Override
    public void onSuccess(int statusCode, Header[] rawHeaders, String responseString,
            Object options) {

        super.onSuccess(statusCode, rawHeaders, responseString, options);

        // Checked only after super.onSuccess, so the activity receives nothing if getIsReturn() is
        // true once that call returns.
        if (!getIsReturn()) {
            activity.RETURN_Data(responseString, 0, false);
        }
    }

}
