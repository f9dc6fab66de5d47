/*
 * Handles a mark-as-read request whose result nothing uses. Success and failure run only the base
 * handler's toast, logout check and possible resend, and no screen is notified.
 */
package com.elvorix.api2;

import android.content.Context;

import org.apache.http.Header;

class MarkReadCallback extends BaseResponseHandler {
    final ApiClient apiClient;

    MarkReadCallback(ApiClient apiClient,Context context){
        super(context);
        this.apiClient = apiClient;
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
    }

}
