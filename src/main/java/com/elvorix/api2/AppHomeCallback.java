/*
 * Turns a home-data response into a numeric code for the fragment's RETURN_Data, which also gets
 * the raw body. After the base handler's checks, a backView status of 200 gives code 1 when type
 * is 1 and code 2 otherwise. Any other status gives code 10, and so does a failed request.
 */
package com.elvorix.api2;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elvorix.construction.BaseFragment;
import com.elvorix.info.BackView;

import org.apache.http.Header;

class AppHomeCallback extends BaseResponseHandler {
    final ApiClient apiClient;
    final BaseFragment fragment;
    final int type ;

    AppHomeCallback( ApiClient apiClient,Context context,BaseFragment fragment,int type ){
        super(context);
        this.apiClient = apiClient;
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    public void onFailure(int i, Header[] headers, Throwable throwable, String s, Object o) {
        super.onFailure(i, headers, throwable, s, o);

        // The fragment gets code 10 even if the base handler has just resent the request, so a
        // later success can follow this call.
        fragment.RETURN_Data(s,10,false);
    }

    @Override
    public void onSuccess(int i, Header[] headers, String s, Object o) {
        super.onSuccess(i, headers, s, o);
        // Stop when the base handler found an empty body or a forced logout.
        if(getIsReturn())
            return;
        JSONObject object = JSON.parseObject(s);
        BackView backView = object
                .getObject("backView", BackView.class);
        if (backView.status == 200) {// 获取成功
            if(type==1)
                fragment.RETURN_Data(s,1,false);
            else
                fragment.RETURN_Data(s,2,false);
        }else{
            fragment.RETURN_Data(s,10,false);
        }
    }

}
