/*
 * Completes an account registration. After the base checks it reads status and message from the
 * body. On status 200 it starts apiClient.login with the username, password and account type kept
 * from construction. It shows the message as a long toast in every case that reaches that point.
 */
package com.elvorix.api2;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elvorix.activity.BaseActivity;

import org.apache.http.Header;

class RegisterCallback extends BaseResponseHandler{
    final String username;
    final String password;
    final String accountType;

    final ApiClient apiClient;
    final BaseActivity activity;

    RegisterCallback(ApiClient apiClient,Context context,BaseActivity activity,String username,String password,String accountType){
        super(context);
        this.apiClient = apiClient;
        this.activity = activity;
        this.username = username;
        this.password = password;
        this.accountType = accountType;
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
        String message = object.getString("message");
        // getIntValue yields 0 when status is missing, so such a body counts as a failed
        // registration and no login is sent.
        int state = object.getIntValue("status");
        if (state == 200) {
            apiClient.login(activity,username, password,accountType);
        }
        Toast.makeText(activity,message, Toast.LENGTH_LONG).show();
    }
}
