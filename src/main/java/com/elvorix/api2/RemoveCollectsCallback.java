/*
 * Decides what a successful collect response turns into, using the action fixed at construction.
 * Action 1 chains a second request through the ApiClient, and action 2 forwards the body to the
 * activity as return type 3. The base handler always runs first, and the action is consulted only
 * when getIsReturn() reports false afterwards.
 */
package com.elvorix.api2;

import android.content.Context;

import com.elvorix.activity.BaseActivity;

import org.apache.http.Header;

/**
 * Handles a collect response according to action; failures go only to the base handler.
 */
class RemoveCollectsCallback extends BaseResponseHandler {
    /**
     * action selects the success behaviour for the whole life of this callback. designId is read
     * only for action 1, where it is passed to queryCollect together with the same activity.
     */
    RemoveCollectsCallback(ApiClient service, Context context, BaseActivity activity, int action, String designId) {
        super(context);
        this.service = service;
        this.activity = activity;
        this.action = action;
        this.designId = designId;
    }

    final ApiClient service;
    final BaseActivity activity;
    final int action;
    final String designId;


    @Override
    public void onFailure(int httpCode, Header[] headers, Throwable e, String errorInfo, Object options) {
        super.onFailure(httpCode, headers, e, errorInfo, options);
    }

    @Override
    public void onSuccess(int httpCode, Header[] headers, String content, Object options) {
        super.onSuccess(httpCode, headers, content, options);
        // A null activity drops the response, and actions other than 1 and 2 do nothing.
        if (!getIsReturn() && activity != null) {
            switch (action) {
                case 1:
                    // Action 1 issues a follow-up query for designId and does not pass this body
                    // on.
                    service.queryCollect(activity, designId);
                    break;
                case 2:
                    activity.RETURN_Data(content, 3, false);
                    break;
            }
        }
    }
}
