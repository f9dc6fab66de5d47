/*
 * Takes the reply to a session request and passes it on to the calling activity. A successful
 * reply that the base handler leaves alone has its sessionId saved under SESSIONID, and the raw
 * body then goes to RETURN_Data as type 0. Failure and cancel send a null body instead.
 */
package com.elvorix.api2;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.elvorix.activity.BaseActivity;
import com.elvorix.util.AppSettings;

import org.apache.http.Header;

class RegisterSessionCallback extends BaseResponseHandler {
    RegisterSessionCallback(ApiClient service, Context context, BaseActivity activity) {
        super(context);
        this.service = service;
        this.activity = activity;
    }

    final ApiClient service;
    final BaseActivity activity;


    @Override
    public void onFailure(int httpCode, Header[] headers, Throwable e, String errorInfo, Object options) {
        super.onFailure(httpCode, headers, e, errorInfo, options);
        // No reply: the activity gets a null body as type 0, so it can ask for a code again.
        activity.RETURN_Data(null, 0, false);
    }

    @Override
    public void onCancel() {
        // Cancel gives the same null result as failure but skips the base handler.
        activity.RETURN_Data(null, 0, false);
    }

    @Override
    public void onSuccess(int httpCode, Header[] headers, String content, Object options) {
        super.onSuccess(httpCode, headers, content, options);
        if (!getIsReturn()) {
            String sessionId = JSON.parseObject(content).getString("sessionId");
            // If the sessionId field is absent, getString returns null, and that null is what gets
            // saved.
            AppSettings.putString(activity, "SESSIONID", sessionId);
            activity.RETURN_Data(content, 0, false);
        }
    }
}
