/*
 * Handles the confirm button of the delete-address dialog. It saves the row's position, sends the
 * delete request for the address id, and then closes the dialog.
 */
package com.elvorix.adapter;

import android.app.AlertDialog;
import android.view.View;

import com.elvorix.api.AppConfig;
import com.elvorix.util.AppSettings;

class DeleteAddressClickListener implements android.view.View.OnClickListener {

    final AddressAdapter adapter;
    final int position;
    final String id;
    final AlertDialog dialog;

    DeleteAddressClickListener(AddressAdapter adapter, int position, String id, AlertDialog dialog) {
        this.adapter = adapter;
        this.position = position;
        this.id = id;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The position is written before the request starts, so anything that reads delPositionKey
        // after the request sees this row's position.
        AppSettings.putint(adapter.activity, adapter.delPositionKey, position);
        //根据地址id删除地址
        AppConfig.requestQueue.deleteShippingInfo(adapter.activity,
                id);
        dialog.dismiss();
    }
}
