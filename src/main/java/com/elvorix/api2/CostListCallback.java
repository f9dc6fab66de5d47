/*
 * Passes a successful response body straight to a BaseFragment with code 0, after the base handler
 * has processed it; a failure triggers nothing beyond the base handler.
 */
package com.elvorix.api2;

import android.content.Context;

import com.elvorix.construction.BaseFragment;

import org.apache.http.Header;

//fragment返回方法
class CostListCallback extends BaseResponseHandler {
    final ApiClient apiClient;
    /**
     * Final and set only in the constructor, so the same fragment receives every success this
     * instance sees.
     */
    final BaseFragment fragment;

    CostListCallback(ApiClient apiClient, Context context, BaseFragment baseFragment) {
        super(context);
        this.apiClient = apiClient;
        this.fragment = baseFragment;
    }

    /**
     * Failure handling adds nothing beyond the base handler.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String data, Object options) {
        super.onFailure(statusCode, headers, throwable, data, options);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString, Object options) {
        // Kept ahead of the fragment call so the base handler sees the response first.
        super.onSuccess(statusCode, headers, responseString, options);
        // The raw response goes to the fragment with code 0, and only when getIsReturn() is false.
        if (!getIsReturn()) {
            this.fragment.RETURN_Data(responseString, 0, false);
        }
    }
}
