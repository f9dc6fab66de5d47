package com.elvorix.api2;

import android.content.Context;

import com.elvorix.activity.BaseActivity;

import org.apache.http.Header;

//activity根据参数不同返回
class OrderCodeCallback extends BaseResponseHandler {
    final BaseActivity activity;
    final int code;
    final ApiClient apiClient;

    OrderCodeCallback(ApiClient apiClient, Context context, BaseActivity baseActivity, int i) {
        super(context);
        this.apiClient = apiClient;
        this.activity = baseActivity;
        this.code = i;
    }

    /**
     * Failure handling adds nothing beyond the base handler.
     */
    @Override
    public void onFailure(int i, Header[] headerArr, Throwable th, String str, Object obj) {
        super.onFailure(i, headerArr, th, str, obj);
    }

    @Override
    public void onSuccess(int i, Header[] headerArr, String str, Object obj) {
        super.onSuccess(i, headerArr, str, obj);
        // The code is whatever the constructor received. The response is forwarded with that code
        // only when getIsReturn() is false.
        if (!getIsReturn()) {
            this.activity.RETURN_Data(str, this.code, false);
        }
    }
}
