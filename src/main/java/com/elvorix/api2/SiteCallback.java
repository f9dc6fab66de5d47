/*
 * Forwards a site response body to the fragment's RETURN_Data, using the returnType given at
 * construction as the code, once the base handler has found it neither empty nor a forced logout.
 * A failure gets only the base handling.
 */
package com.elvorix.api2;

import android.content.Context;

import com.elvorix.construction.BaseFragment;

import org.apache.http.Header;

class SiteCallback extends BaseResponseHandler {
    final int returnType;
    final ApiClient apiClient;
    final BaseFragment fragment;

    SiteCallback( ApiClient apiClient, Context context, BaseFragment fragment, int returnType ){
        super(context);
        this.apiClient = apiClient;
        this.fragment = fragment;
        this.returnType = returnType;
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

        fragment.RETURN_Data(s,returnType,false);
    }
}
