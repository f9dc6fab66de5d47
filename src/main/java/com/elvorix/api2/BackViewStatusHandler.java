/*
 * Response handler for a BaseActivity whose replies keep their status inside a nested "backView"
 * object; a failure's text becomes a toast, and a reply is forwarded to RETURN_Data as request 1
 * only when backView.status is 200.
 */
package com.elvorix.api2;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elvorix.activity.BaseActivity;

import org.apache.http.Header;

class BackViewStatusHandler extends BaseResponseHandler {
    final ApiClient apiClient;
    final BaseActivity activity;

    BackViewStatusHandler(ApiClient apiClient, Context context, BaseActivity baseActivity) {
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
        // Request number 1 is passed here, where the two other handlers in this package pass 0.
        if (!getIsReturn() && ((JSONObject) JSON.parse(responseString)).getJSONObject("backView").getIntValue("status") == 200) {
            this.activity.RETURN_Data(responseString, 1, false);
        }
    }
}
