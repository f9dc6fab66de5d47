/*
 * Forwards an unread-count response body to the fragment's RETURN_Data with code 4, unless the
 * base handler marked it handled. A failure reaches the fragment only through a resend that later
 * succeeds.
 */
package com.elvorix.api2;

import android.content.Context;

import com.elvorix.construction.BaseFragment;

import org.apache.http.Header;

class UnreadNumCallback extends BaseResponseHandler {
    final ApiClient apiClient;
    final BaseFragment fragment;

    UnreadNumCallback(ApiClient apiClient,Context context,BaseFragment fragment){
        super(context);
        this.apiClient = apiClient;
        this.fragment = fragment;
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

        fragment.RETURN_Data(s,4,false);
    }

}
