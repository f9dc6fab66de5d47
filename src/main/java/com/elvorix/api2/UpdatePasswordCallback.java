/*
 * Completes a password change. After the base checks it shows the body's message as a long toast,
 * then finishes the activity when status is 200.
 */
package com.elvorix.api2;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elvorix.activity.BaseActivity;

import org.apache.http.Header;

class UpdatePasswordCallback extends BaseResponseHandler {
    final ApiClient apiClient;
    final BaseActivity activity;

    UpdatePasswordCallback( ApiClient apiClient, Context context, BaseActivity activity){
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
        String message = object.getString("message");
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        // Only status 200 closes the screen. A missing status reads as 0 and keeps it open, after
        // the toast has already been shown.
        if (state == 200) {
            activity.finish();
        }
    }
}
