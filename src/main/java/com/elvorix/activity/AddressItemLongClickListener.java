/*
 * Turns a long press on an address row into the delete dialog, passing the row's shipping id and
 * list position.
 */
package com.elvorix.activity;

import android.view.View;
import android.widget.AdapterView;

import com.elvorix.info.AddressInfo;

/**
 * 地址长按监听器
 * 
 */
class AddressItemLongClickListener implements AdapterView.OnItemLongClickListener{
	final AddressListActivity activity;
	AddressItemLongClickListener(AddressListActivity activity){
		this.activity=activity;
	}
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		AddressInfo addressInfo=activity.addresses.get(position);
		String shippingId = addressInfo.id;
		activity.showDeleteDialog(shippingId, position);
		// Returning true consumes the long press, so no item click fires after it.
		return true;
	}

}
