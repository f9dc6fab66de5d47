/*
 * Forwards a successful response body to a BaseFragment as return type 0. This happens after the
 * base handler has processed it and only when getIsReturn() reports false; failures are handled by
 * the base handler alone.
 */
package com.elvorix.api2;

import android.content.Context;

import com.elvorix.construction.BaseFragment;

import org.apache.http.Header;

class UnfreezeCaptchaCallback extends BaseResponseHandler {

    final ApiClient client;
    final BaseFragment callback;

    UnfreezeCaptchaCallback(ApiClient originalNetClient, Context context, BaseFragment callback) {
        super(context);
        client = originalNetClient;
        this.callback = callback;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String data,
            Object options) {

        super.onFailure(statusCode, headers, throwable, data, options);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString, Object options) {
        super.onSuccess(statusCode, headers, responseString, options);
        // The fragment is called without a null check, so it must be non-null once a success
        // arrives.
        if (!getIsReturn()) {
            callback
                    .RETURN_Data(responseString, 0, false);
        }
    }
}
