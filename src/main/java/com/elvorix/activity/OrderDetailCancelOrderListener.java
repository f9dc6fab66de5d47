/*
 * Click listener for the order-cancel dialog; it queues the cancel request before dismissing, and
 * orderId is read from the activity at click time, not when the listener is built.
 */
package com.elvorix.activity;

import android.app.AlertDialog;
import android.view.View;

import com.elvorix.api.AppConfig;

class OrderDetailCancelOrderListener implements View.OnClickListener {

    final OrderDetailActivity activity;
    final AlertDialog dialog;

    OrderDetailCancelOrderListener(OrderDetailActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Sends the cancel request for orderId and closes the dialog.
        AppConfig.requestQueue.cancelOrder(activity, activity.orderId);
        dialog.dismiss();
    }
}
