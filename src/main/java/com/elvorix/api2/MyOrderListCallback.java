/*
 * Passes a successful response body to a BaseActivity, mapping mode 1 to code 0 and every other
 * mode to code 1, once the base handler has processed it; failures get base handling only.
 */
package com.elvorix.api2;

import android.content.Context;

import com.elvorix.activity.BaseActivity;

import org.apache.http.Header;

class MyOrderListCallback extends BaseResponseHandler {

    final ApiClient client;
    /**
     * Fixed per instance; selects the code but is not sent.
     */
    final int mode;
    final BaseActivity activity;

    MyOrderListCallback(ApiClient originalNetClient, Context context, int mode,
            BaseActivity activity) {
        super(context);
        client = originalNetClient;
        this.mode = mode;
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
        if (!getIsReturn()) {
            // Example: mode 1 sends code 0; mode 2, and equally mode 0, sends code 1.
            if (mode == 1) {
                activity.RETURN_Data(responseString, 0, false);
            } else {
                activity.RETURN_Data(responseString, 1, false);
            }
        }
    }

}
