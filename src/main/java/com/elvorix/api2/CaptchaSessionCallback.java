/*
 * Turns the reply to a session request into a saved session id and, for most types, a follow-up
 * code request. When the base handler leaves the reply to this class and its status is 1, the
 * message field is stored under SESSIONID. For any type other than 3, the code request is then
 * sent through the same ApiClient. Failures only reach the base handler.
 */
package com.elvorix.api2;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.elvorix.activity.BaseActivity;
import com.elvorix.util.AppSettings;

import org.apache.http.Header;

class CaptchaSessionCallback extends BaseResponseHandler {
    CaptchaSessionCallback(ApiClient service, Context context, int type, BaseActivity activity, String phone, String extraParam) {
        super(context);
        this.service = service;
        this.type = type;
        this.activity = activity;
        this.phone = phone;
        this.extraParam = extraParam;
    }

    final ApiClient service;
    final int type;
    final BaseActivity activity;
    final String phone;
    final String extraParam;


    @Override
    public void onFailure(int httpCode, Header[] headers, Throwable e, String errorInfo, Object options) {
        super.onFailure(httpCode, headers, e, errorInfo, options);
    }

    @Override
    public void onSuccess(int httpCode, Header[] headers, String content, Object options) {
        super.onSuccess(httpCode, headers, content, options);
        // The base onSuccess runs first, and getIsReturn then decides whether this class reads the
        // body at all.
        if (!getIsReturn()) {
            int status = JSON.parseObject(content).getIntValue("status");
            String message = JSON.parseObject(content).getString("message");
            if (status == 1) {
                if (type == 3) {
                    AppSettings.putString(activity, "SESSIONID", message);
                } else {
                    AppSettings.putString(activity, "SESSIONID", message);
                    // The session id is stored before this call, and the type goes as its decimal
                    // string, so 2 is sent as "2".
                    service.getCaptcha(activity, phone, extraParam, type + "");
                }
            }
        }
    }
}
