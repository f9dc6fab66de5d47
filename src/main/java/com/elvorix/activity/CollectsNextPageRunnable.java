/*
 * Pages through the user's collects. Each run advances offset and requests that page while it
 * stays within pageCount; otherwise it toasts that no more data exists and stops the list loading.
 */
package com.elvorix.activity;

import android.widget.Toast;

import com.elvorix.R;
import com.elvorix.api.AppConfig;
import com.elvorix.util.CommonUtils;

class CollectsNextPageRunnable implements Runnable {
	
	final CollectsActivity collectsActivity;

	CollectsNextPageRunnable(CollectsActivity activity) {
		this.collectsActivity = activity;
	}

	@Override
	public void run() {
		// Incremented before the check, so an offset equal to pageCount steps past it and takes
		// the no-more-data branch.
		collectsActivity.offset += 1;

		if (collectsActivity.offset <= collectsActivity.pageCount) {
			// 分页数据请求
			AppConfig.requestQueue
					.myCollects(collectsActivity, collectsActivity.offset,
							collectsActivity.pageCount);
		} else {
			CommonUtils.showToast(collectsActivity, collectsActivity
					.getResources().getString(R.string.no_more_date),
					R.color.login_line_blue, Toast.LENGTH_SHORT);
			collectsActivity.stopListLoading();
		}
	}

}
