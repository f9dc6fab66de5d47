package com.elvorix.api2;

import android.content.Context;

import com.elvorix.construction.BaseFragment;

import org.apache.http.Header;

//fragment返回方法
class ConstructionProcedureCallback extends BaseResponseHandler {
    final ApiClient apiClient;
    final BaseFragment fragment;

    ConstructionProcedureCallback(ApiClient apiClient, Context context, BaseFragment baseFragment) {
        super(context);
        this.apiClient = apiClient;
        this.fragment = baseFragment;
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
        // The raw response goes to the fragment with code 1, and only when getIsReturn() is false.
        if (!getIsReturn()) {
            this.fragment.RETURN_Data(str, 1, false);
        }
    }
}
