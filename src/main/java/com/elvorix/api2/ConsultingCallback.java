/*
 * Passes a consulting response to the fragment's RETURN_Data, with the raw body and with the type
 * given at construction as the code. onFailure adds nothing to the base handling, so the fragment
 * learns of a failure only if the base handler's resend later succeeds.
 */
package com.elvorix.api2;

import android.content.Context;

import com.elvorix.construction.BaseFragment;

import org.apache.http.Header;

class ConsultingCallback extends BaseResponseHandler {
    final ApiClient apiClient;
    final BaseFragment fragment;
    final int type;

    ConsultingCallback( ApiClient apiClient, Context context,BaseFragment fragment, int type ){
        super(context);
        this.apiClient = apiClient;
        this.fragment = fragment;
        this.type = type;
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

        fragment.RETURN_Data(s,type,false);
    }
}
