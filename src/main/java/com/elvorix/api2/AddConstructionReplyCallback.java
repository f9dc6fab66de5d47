/*
 * Delivers the result of posting a construction reply from ApiClient.getAddConstructionReply to
 * the activity that sent it, which ApiClient passes both as the request context and as the
 * receiver.
 */
package com.elvorix.api2;

import android.content.Context;

import com.elvorix.activity.BaseActivity;

import org.apache.http.Header;

class AddConstructionReplyCallback extends BaseResponseHandler {
    final ApiClient apiClient;
    final BaseActivity activity;

    AddConstructionReplyCallback(ApiClient apiClient, Context context, BaseActivity baseActivity) {
        super(context);
        this.apiClient = apiClient;
        this.activity = baseActivity;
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
        // super.onSuccess runs before getIsReturn() is read, so whatever the base handler does
        // with the reply happens first.
        super.onSuccess(statusCode, headers, responseString, options);
        // The raw response goes to the activity with code 1, and only when getIsReturn() is false.
        if (!getIsReturn()) {
            this.activity.RETURN_Data(responseString, 1, false);
        }
    }
}
