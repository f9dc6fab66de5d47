/*
 * Completes a password reset. After the base checks it finishes the activity when status is 200,
 * then shows the body's message as a long toast in every case that reaches that point.
 */
package com.elvorix.api2;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elvorix.activity.BaseActivity;

import org.apache.http.Header;

class ResetPwdCallback extends BaseResponseHandler {
    final ApiClient apiClient;
    final BaseActivity activity;

    ResetPwdCallback( ApiClient apiClient, Context context, BaseActivity activity ){
        super(context);
        this.apiClient = apiClient;
        this.activity = activity;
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

        // Any other status, including a missing one read as 0, keeps the activity open. finish()
        // runs before the toast, and the toast uses that same activity as its context.
        if (state == 200) {
            activity.finish();
        }
        String message = object.getString("message");
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();

    }
}
