package com.elvorix.adapter;

import android.app.AlertDialog;
import android.view.View;

/**
 * Only dismisses the dialog; nothing else is changed.
 */
class DismissClickListener implements View.OnClickListener {

    final AddressAdapter holder;
    final AlertDialog dialog;

    DismissClickListener(AddressAdapter holder, AlertDialog dialog) {
        this.holder = holder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }


}
