/*
 * Forwards a successful response body to a BaseActivity, choosing code 1 or 2 from the returnType
 * integer supplied to the constructor; failures are left to the base handler. The choice is made
 * on each success, but since returnType is final the result never changes for an instance.
 */
package com.elvorix.api2;

import android.content.Context;

import com.elvorix.activity.BaseActivity;

import org.apache.http.Header;

/**
 * Passes successful response bodies to the activity with a return type fixed when the callback is
 * built.
 */
class MyCollectsCallback extends BaseResponseHandler {
    MyCollectsCallback(ApiClient service, Context context, int returnType, BaseActivity activity) {
        super(context);
        this.service = service;
        this.returnType = returnType;
        this.activity = activity;
    }

    final ApiClient service;
    /**
     * Never forwarded itself; it only steers the branch in onSuccess.
     */
    final int returnType;
    final BaseActivity activity;


    @Override
    public void onFailure(int httpCode, Header[] headers, Throwable e, String errorInfo, Object options) {
        super.onFailure(httpCode, headers, e, errorInfo, options);
    }

    @Override
    public void onSuccess(int httpCode, Header[] headers, String content, Object options) {
        super.onSuccess(httpCode, headers, content, options);
        // Nothing is sent for either returnType when the flag is true.
        if (!getIsReturn()) {
            // Only 1 passes through as 1; any other returnType, such as 0 or 3, is reported as 2.
            if (returnType == 1) {
                activity.RETURN_Data(content, 1, false);
            } else {
                activity.RETURN_Data(content, 2, false);
            }
        }
    }
}
