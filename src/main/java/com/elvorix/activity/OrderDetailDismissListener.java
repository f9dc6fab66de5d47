/*
 * Click listener that only dismisses the alert dialog given to its constructor, leaving the order
 * detail screen and its order as they are.
 */
package com.elvorix.activity;

import android.app.AlertDialog;
import android.view.View;

class OrderDetailDismissListener implements View.OnClickListener {

    final OrderDetailActivity activity;
    final AlertDialog dialog;

    OrderDetailDismissListener(OrderDetailActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
