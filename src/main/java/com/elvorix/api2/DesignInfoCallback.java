/*
 * Maps a design-info response to an activity code after the base handler's checks. A backView
 * status of 204 gives code 204, any other status except 200 gives code 23, and 200 gives a code
 * chosen from type. onFailure adds nothing to the base handling.
 */
package com.elvorix.api2;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elvorix.activity.BaseActivity;
import com.elvorix.info.BackView;

import org.apache.http.Header;

class DesignInfoCallback  extends BaseResponseHandler {
    final ApiClient apiClient;
    final BaseActivity activity;
    final int type;

    DesignInfoCallback(ApiClient apiClient,Context context,BaseActivity activity,int type){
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
        if(getIsReturn())
            return;

        JSONObject object = JSON.parseObject(s);
        BackView backView = object.getObject("backView", BackView.class);
        // 204 is tested before the non-200 branch; otherwise it would be reported as code 23.
        if(backView.status ==204){
            activity.RETURN_Data(s,204,false);
            return;
        }else if (backView.status != 200) {// 操作/获取失败
            activity.RETURN_Data(s,23,false);
            return;
        }

        // Only on 200: type 1 maps to code 2. Any other value maps to code 3.
        if (type == 1) {
            activity.RETURN_Data(s,2,false);
        } else {
            activity.RETURN_Data(s,3,false);
        }
    }
}
