/*
 * Lets one callback class deliver success bodies under different return codes. The actionId given
 * at construction picks the code that RETURN_Data receives. The base handler processes each
 * response first, and the body is passed on only if getIsReturn() then reports false.
 */
package com.elvorix.api2;

import android.content.Context;

import com.elvorix.activity.BaseActivity;

import org.apache.http.Header;

//activity根据参数不同返回
class SwitchProcedureCallback extends BaseResponseHandler {
    final int actionId;
    final BaseActivity activity;
    final ApiClient apiClient;

    /**
     * actionId is fixed for the life of the callback, so each return code needs its own instance.
     * The activity comes last, after the int, and must be non-null when a success with actionId 1
     * or 2 arrives.
     */
    SwitchProcedureCallback(ApiClient apiClient, Context context, int actionId, BaseActivity baseActivity) {
        super(context);
        this.apiClient = apiClient;
        this.actionId = actionId;
        this.activity = baseActivity;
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
        if (!getIsReturn()) {
            // actionId 1 forwards the response with code 2 and actionId 2 with code 7. Any other
            // actionId forwards nothing, even when getIsReturn() is false.
            if (this.actionId == 1) {
                this.activity.RETURN_Data(responseString, 2, false);
            } else if (this.actionId == 2) {
                this.activity.RETURN_Data(responseString, 7, false);
            }
        }
    }
}
