/*
 * Delivers a successful HTTP response body to a BaseFragment through RETURN_Data, tagged with the
 * request code fixed at construction. Failures go only to BaseResponseHandler and never reach the
 * fragment.
 */
package com.elvorix.api2;

import android.content.Context;

import com.elvorix.construction.BaseFragment;

import org.apache.http.Header;

class HostReturnCodeCallback extends BaseResponseHandler {

    final ApiClient client;
    final BaseFragment callback;
    final int code;

    HostReturnCodeCallback(ApiClient originalNetClient, Context context,
            BaseFragment callback, int code) {
        super(context);
        client = originalNetClient;
        this.callback = callback;
        this.code = code;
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

        // super.onSuccess has already run, so getIsReturn() reflects the base handler's pass over
        // this response; the fragment is called only when it is false.
        if (!getIsReturn()) {
            callback.RETURN_Data(responseString, code, false);
        }
    }

}
