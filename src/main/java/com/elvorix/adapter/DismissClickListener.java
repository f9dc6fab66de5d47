/*
 * Click handler that only dismisses the AlertDialog it was built with. It stores the
 * AddressAdapter but onClick never reads it.
 */
package com.elvorix.adapter;

import android.app.AlertDialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {

    final AddressAdapter adapter;
    final AlertDialog dialog;

    DismissClickListener(AddressAdapter adapter, AlertDialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }


}
