package com.elvorix.activity;

import android.view.View;

import com.elvorix.api.AppConfig;

class OrderDetailCancelOrderListener implements View.OnClickListener {

    final OrderDetailActivity activity;

    OrderDetailCancelOrderListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only sends the cancel request for orderId. No dialog is closed here.
        AppConfig.requestQueue.cancelOrder(activity, activity.orderId);
    }
}
