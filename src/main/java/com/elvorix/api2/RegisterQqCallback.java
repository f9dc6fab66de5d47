/*
 * Completes a QQ registration for an activity. After the base checks it reads status and message
 * from the body and shows the message as a short toast only when it is not empty. On status 200 it
 * calls apiClient.loginQQ with the openId and type from construction. A failure gets only the base
 * handling.
 */
package com.elvorix.api2;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elvorix.activity.BaseActivity;
import com.elvorix.util.StringUtils;

import org.apache.http.Header;

/**
 * After QQ registration, logs in with the openId and login type captured at construction.
 */
class RegisterQqCallback extends BaseResponseHandler {
    final ApiClient apiClient;
    final BaseActivity activity;
    final String openId;
    final String type;

    RegisterQqCallback( ApiClient apiClient, Context context, BaseActivity activity, String openId, String type ){
        super(context);
        this.apiClient = apiClient;
        this.activity = activity;
        this.openId = openId;
        this.type = type;
    }

    @Override
    public void onFailure(int i, Header[] headers, Throwable throwable, String s, Object o) {
        super.onFailure(i, headers, throwable, s, o);
    }

    @Override
    public void onSuccess(int i, Header[] headers, String s, Object o) {
        super.onSuccess(i, headers, s, o);
        if(getIsReturn())
            return;

        JSONObject object = (JSONObject)JSON.parse(s);
        int state = object.getIntValue("status");
        String message = object.getString("message");
        if (!StringUtils.isNull(message)) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
        // Any status but 200, including a missing one read as 0, leaves the user logged out, with
        // only the server message shown.
        if (state == 200) {
            apiClient.loginQQ(activity,openId,type);
        }
    }

}
