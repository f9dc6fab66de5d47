/*
 * Delivers a successful response body to the activity under a return code chosen by the caller, so
 * one callback class can serve results that the activity tells apart only by that number. The base
 * handler processes each response first, and the body is passed on only if getIsReturn() then
 * reports false.
 */
package com.elvorix.api2;

import android.content.Context;

import com.elvorix.activity.BaseActivity;

import org.apache.http.Header;

//activity根据参数不同返回
class TrendDetailCallback extends BaseResponseHandler {
    final BaseActivity activity;
    final int code;
    final ApiClient apiClient;

    /**
     * code is passed through unchecked, so any int reaches RETURN_Data as is, including a value
     * that another callback also uses.
     */
    TrendDetailCallback(ApiClient apiClient, Context context, BaseActivity baseActivity, int code) {
        super(context);
        this.apiClient = apiClient;
        this.activity = baseActivity;
        this.code = code;
    }

    /**
     * Failure handling adds nothing beyond the base handler.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String data, Object options) {
        super.onFailure(statusCode, headers, throwable, data, options);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString, Object options) {
        super.onSuccess(statusCode, headers, responseString, options);
        // The code is whatever the constructor received. The response is forwarded with that code
        // only when getIsReturn() is false.
        if (!getIsReturn()) {
            this.activity.RETURN_Data(responseString, this.code, false);
        }
    }
}
