/*
 * Reports message-center results to the activity with code 1 when type is 1 and code 2 otherwise.
 * A successful body is passed on after the base checks. A failed request passes null with the same
 * code, so the activity must accept a null body and may later get a success from a resend.
 */
package com.elvorix.api2;

import android.content.Context;

import com.elvorix.activity.BaseActivity;

import org.apache.http.Header;

class MessageCenterCallback extends BaseResponseHandler {
    final ApiClient apiClient;
    final BaseActivity activity;
    final int type;

    MessageCenterCallback(ApiClient apiClient,Context context,int type,BaseActivity activity){
        super(context);
        this.apiClient = apiClient;
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void onFailure(int i, Header[] headers, Throwable throwable, String s, Object o) {
        super.onFailure(i, headers, throwable, s, o);
        // No reply: the activity gets a null body, so it can stop its loading indicators.
        activity.RETURN_Data(null, type == 1 ? 1 : 2, false);
    }

    @Override
    public void onSuccess(int i, Header[] headers, String s, Object o) {
        super.onSuccess(i, headers, s, o);
        if(getIsReturn())
            return;

        if (type == 1)
            activity.RETURN_Data(s,1,false);
        else
            activity.RETURN_Data(s,2,false);
    }

}
