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
    public void onFailure(int i, Header[] headerArr, Throwable th, String str, Object obj) {
        // The raw failure string is toasted after the base handler has run.
        super.onFailure(i, headerArr, th, str, obj);
        this.activity.showToast(str);
    }

    @Override
    public void onSuccess(int i, Header[] headerArr, String str, Object obj) {
        super.onSuccess(i, headerArr, str, obj);
        if (!getIsReturn()) {
            // The body must parse to a JSON object, or the cast fails. The message field is
            // toasted for every status, but code 0 is forwarded only for status 200.
            JSONObject jSONObject = (JSONObject) JSON.parse(str);
            String string = jSONObject.getString("message");
            this.activity.showToast(string);
            if (jSONObject.getIntValue("status") == 200) {
                this.activity.RETURN_Data(str, 0, false);
            }
        }
    }
}
