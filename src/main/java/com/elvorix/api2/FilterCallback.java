/*
 * Caches filter data for an activity. After the base checks, a backView status other than 200 sets
 * FILTER_IS_NULL to true. A status of 200 clears that flag, stores the raw body under
 * DESIGN_FILTERL and passes the body to the activity with code 0.
 */
package com.elvorix.api2;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elvorix.activity.BaseActivity;
import com.elvorix.info.BackView;
import com.elvorix.util.AppSettings;

import org.apache.http.Header;

class FilterCallback extends BaseResponseHandler {
    final ApiClient apiClient;
    final BaseActivity activity;

    FilterCallback( ApiClient apiClient,Context context, BaseActivity activity ){
        super(context);
        this.apiClient = apiClient;
        this.activity = activity;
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

        JSONObject object = JSON.parseObject(s);
        BackView backView = object
                .getObject("backView", BackView.class);
        // On a non-200 status the activity is not called, so it learns that the filter is empty
        // only from the FILTER_IS_NULL setting.
        if (backView.status!= 200) {
            AppSettings.putBoolean(activity,
                    "FILTER_IS_NULL", true);
        } else {
            AppSettings.putBoolean(activity,
                    "FILTER_IS_NULL", false);
            AppSettings.putString(activity,
                    "DESIGN_FILTERL", s);
            activity.RETURN_Data(s,0,false);
        }


    }

}
