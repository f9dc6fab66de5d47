/*
 * Handles the confirm click of the address delete dialog: it saves which list row is being
 * removed, asks the request queue to delete that shipping entry, and closes the dialog.
 */
package com.elvorix.activity;

import android.app.AlertDialog;
import android.view.View;

import com.elvorix.api.AppConfig;
import com.elvorix.util.AppSettings;

/**
 * 删除地址
 * 
 */
class AddressDeleteClickListener implements View.OnClickListener{
	final AddressListActivity activity;
	final int index;
	final AlertDialog dialog;
	final String shippingId;
	AddressDeleteClickListener(AddressListActivity activity,int index,String shippingId,AlertDialog dialog){
		this.activity=activity;
		this.index=index;
		this.dialog=dialog;
		this.shippingId=shippingId;
	}
	@Override
	public void onClick(View v) {
		// 记下被删除项的位置
		AppSettings.putint(activity, activity.adapter.delPositionKey, index);
		AppConfig.requestQueue.deleteShippingInfo(activity,shippingId);
		dialog.dismiss();
	}
	
}
