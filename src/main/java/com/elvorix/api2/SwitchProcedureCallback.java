package com.elvorix.api2;

import android.content.Context;

import com.elvorix.activity.BaseActivity;

import org.apache.http.Header;

//activity根据参数不同返回
class SwitchProcedureCallback extends BaseResponseHandler {
    final int actionId;
    final BaseActivity activity;
    final ApiClient apiClient;

    SwitchProcedureCallback(ApiClient apiClient, Context context, int i, BaseActivity baseActivity) {
        super(context);
        this.apiClient = apiClient;
        this.actionId = i;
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
        if (!getIsReturn()) {
            // actionId 1 forwards the response with code 2 and actionId 2 with code 7. Any other
            // actionId forwards nothing, even when getIsReturn() is false.
            if (this.actionId == 1) {
                this.activity.RETURN_Data(str, 2, false);
            } else if (this.actionId == 2) {
                this.activity.RETURN_Data(str, 7, false);
            }
        }
    }
}
