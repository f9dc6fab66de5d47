/*
 * Forwards a shipping-info response body to the activity's RETURN_Data, using the type given at
 * construction as the code, once the base handler has found it neither empty nor a forced logout.
 * A failure gets only the base handling.
 */
package com.elvorix.api2;

import android.content.Context;

import com.elvorix.activity.BaseActivity;

import org.apache.http.Header;

class ShippingInfoCallback extends BaseResponseHandler {
    final ApiClient apiClient;
    final BaseActivity activity;
    final int type;

    ShippingInfoCallback( ApiClient apiClient, Context context, BaseActivity activity,int type ){
        super(context);
        this.apiClient = apiClient;
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onFailure(int i, Header[] headers, Throwable throwable, String s, Object o) {
        super.onFailure(i, headers, throwable, s, o);
    }

    @Override
    public void onSuccess(int i, Header[] headers, String s, Object o) {
        super.onSuccess(i, headers, s, o);
        if(getIsReturn()){
            return;
        }
        activity.RETURN_Data(s,type,false);
    }
}
