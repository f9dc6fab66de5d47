/*
 * Relays a successful response string unchanged to one BaseActivity fixed at construction;
 * delivery depends on getIsReturn() after the base handler returns.
 */
package com.elvorix.api2;

import android.content.Context;

import com.elvorix.activity.BaseActivity;

import org.apache.http.Header;

/**
 * Passes successful response bodies to the activity as return type 2; failures go only to the base
 * handler.
 */
class LoginWeChatCallback extends BaseResponseHandler {
    LoginWeChatCallback(ApiClient service, Context context, BaseActivity activity) {
        super(context);
        this.service = service;
        this.activity = activity;
    }

    /**
     * Declared after the constructor but still final, so both are assigned exactly once, before
     * any callback on the instance can run.
     */
    final ApiClient service;
    final BaseActivity activity;


    @Override
    public void onFailure(int httpCode, Header[] headers, Throwable e, String errorInfo, Object options) {
        super.onFailure(httpCode, headers, e, errorInfo, options);
    }

    @Override
    public void onSuccess(int httpCode, Header[] headers, String content, Object options) {
        super.onSuccess(httpCode, headers, content, options);
        // This check runs after the base handler has already processed the response.
        if (!getIsReturn()) {
            // The third argument is always false on this path.
            activity.RETURN_Data(content, 2, false);
        }
    }
}
