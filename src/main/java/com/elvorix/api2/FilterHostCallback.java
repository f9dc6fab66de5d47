package com.elvorix.api2;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elvorix.construction.BaseFragment;
import com.elvorix.info.BackView;
import com.elvorix.util.AppSettings;

import org.apache.http.Header;

class FilterHostCallback extends BaseResponseHandler {
    final ApiClient apiClient;
    final BaseFragment fragment;

    FilterHostCallback( ApiClient apiClient,Context context, BaseFragment fragment ){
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

        JSONObject object = JSON.parseObject(s);
        BackView backView = object
                .getObject("backView", BackView.class);
        // A non-200 status sets FILTER_IS_NULL and reports code 11. On 200 the flag is cleared,
        // the raw body is cached under DESIGN_FILTERL and code 3 is reported. The settings go
        // through the request's context, since the fragment may have been detached by now.
        if (backView.status != 200) {
            AppSettings.putBoolean(context,
                    "FILTER_IS_NULL", true);
            fragment.RETURN_Data(s,11,false);

        } else {
            AppSettings.putBoolean(context,
                    "FILTER_IS_NULL", false);
            AppSettings.putString(context,
                    "DESIGN_FILTERL", s);
            fragment.RETURN_Data(s, 3,false);
        }
    }

}
