package com.elvorix.api2;

import android.content.Context;

import com.elvorix.activity.BaseActivity;

import org.apache.http.Header;

//activity返回方法
class ProblemGoodsListCallback extends BaseResponseHandler {
    final ApiClient apiClient;
    final BaseActivity activity;

    ProblemGoodsListCallback(ApiClient apiClient, Context context, BaseActivity baseActivity) {
        super(context);
        this.apiClient = apiClient;
        this.activity = baseActivity;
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
        // The raw response goes to the activity with code 1, and only when getIsReturn() is false.
        if (!getIsReturn()) {
            this.activity.RETURN_Data(str, 1, false);
        }
    }
}
