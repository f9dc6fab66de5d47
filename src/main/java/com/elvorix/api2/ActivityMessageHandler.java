/*
 * Response handler that reports a server reply to a BaseActivity: a failure's text is shown as a
 * toast, while a success shows the reply's "message" field and, when the reply's top-level
 * "status" is 200, passes the raw JSON to RETURN_Data as request 0 with flag false.
 */
package com.elvorix.api2;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elvorix.activity.BaseActivity;

import org.apache.http.Header;

class ActivityMessageHandler extends BaseResponseHandler {
    final ApiClient apiClient;
    final BaseActivity activity;

    ActivityMessageHandler(ApiClient apiClient, Context context, BaseActivity baseActivity) {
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
        // Runs only while getIsReturn() is false after the base handler has run; otherwise nothing
        // is shown or delivered.
        if (!getIsReturn()) {
            JSONObject json = (JSONObject) JSON.parse(responseString);
            String message = json.getString("message");
            this.activity.showToast(message);
            if (json.getIntValue("status") == 200) {
                this.activity.RETURN_Data(responseString, 0, false);
            }
        }
    }
}
