/*
 * Opens the address edit screen for one address when its row is clicked, passing the AddressInfo
 * as a serializable extra under the key "AddressInfo".
 */
package com.elvorix.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elvorix.activity.UpdateAddressActivity;
import com.elvorix.info.AddressInfo;

class AddressEditClickListener implements View.OnClickListener {

  final AddressAdapter owner;
  final AddressInfo address;

  AddressEditClickListener(AddressAdapter owner, AddressInfo address) {
    this.owner = owner;
    this.address = address;
  }

  @Override public void onClick(View v) {
    Intent intent = new Intent(owner.activity, UpdateAddressActivity.class);
    Bundle mBundle = new Bundle();
    mBundle.putSerializable("AddressInfo", address);
    intent.putExtras(mBundle);
    // Request code 1 lets the owning activity recognise the edit result in its onActivityResult.
    owner.activity.startActivityForResult(intent, 1);
  }
}
