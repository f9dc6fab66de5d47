/*
 * Click handler that closes an order-detail notice dialog. It keeps a reference to
 * OrderDetailActivity, but only the dialog is touched on click.
 */
package com.elvorix.activity;

import android.app.AlertDialog;
import android.view.View;

class OrderDetailNoticeCloseListener implements View.OnClickListener {

    final OrderDetailActivity activity;
    final AlertDialog dialog;

    OrderDetailNoticeCloseListener(OrderDetailActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Uses cancel, not dismiss, so any cancel listener on the dialog runs.
        dialog.cancel();
    }
}
