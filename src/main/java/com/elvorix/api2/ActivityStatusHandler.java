/*
 * Response handler for a BaseActivity that shows a failure's text as a toast and, on success,
 * forwards the raw JSON to RETURN_Data as request 0 with flag false only when its top-level
 * "status" is 200, showing no toast.
 */
package com.elvorix.api2;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elvorix.activity.BaseActivity;

import org.apache.http.Header;

//activity判断Status状态方法
class ActivityStatusHandler extends BaseResponseHandler {
    final ApiClient apiClient;
    final BaseActivity activity;

    ActivityStatusHandler(ApiClient apiClient, Context context, BaseActivity baseActivity) {
        super(context);
        this.apiClient = apiClient;
        this.activity = baseActivity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String data, Object options) {
        super.onFailure(statusCode, headers, throwable, data, options);
        this.activity.showToast(data);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString, Object options) {
        super.onSuccess(statusCode, headers, responseString, options);
        // Because && short-circuits, the reply is parsed only while getIsReturn() is false, and
        // both checks must hold before anything is delivered.
        if (!getIsReturn() && ((JSONObject) JSON.parse(responseString)).getIntValue("status") == 200) {
            this.activity.RETURN_Data(responseString, 0, false);
        }
    }
}
