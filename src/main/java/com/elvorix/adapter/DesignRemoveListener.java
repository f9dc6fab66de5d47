/*
 * Starts removal of one collected design. The row position is saved in app settings under the
 * adapter's delPositionKey before the request goes out, and the request carries that row's collect
 * id and designer id.
 */
package com.elvorix.adapter;

import android.view.View;

import com.elvorix.api.AppConfig;
import com.elvorix.info.ListViewItemInfo;
import com.elvorix.util.AppSettings;

class DesignRemoveListener implements View.OnClickListener {
	final CollectedDesignAdapter adapter;
	final int position;
	final ListViewItemInfo info;

	DesignRemoveListener(CollectedDesignAdapter adapter, int position,
			ListViewItemInfo info) {
		this.adapter = adapter;
		this.position = position;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		AppSettings.putint(adapter.context, adapter.delPositionKey, position);
		AppConfig.requestQueue
				.removeCollects(adapter.activity, info.designCollectId,
						info.designerId, "0", 2);
	}
}
