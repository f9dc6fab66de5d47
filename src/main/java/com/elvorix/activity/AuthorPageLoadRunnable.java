/*
 * Loads the next page of a designer's items. Each run advances pageOffset by one and requests that
 * page; once the offset passes pageCount, it shows a no-more-data toast and stops the list's
 * loading state instead.
 */
package com.elvorix.activity;

import android.widget.Toast;

import com.elvorix.R;
import com.elvorix.api.AppConfig;
import com.elvorix.util.CommonUtils;

class AuthorPageLoadRunnable implements Runnable {

	final AuthorActivity authorActivity;

	AuthorPageLoadRunnable(AuthorActivity activity) {
		this.authorActivity = activity;
	}

	@Override
	public void run() {
		// The offset is advanced before the check. With pageCount 3 and offset 3, the run moves to
		// 4, requests nothing and ends loading.
		authorActivity.pageOffset += 1;
		if (authorActivity.pageOffset <= authorActivity.pageCount) {
			AppConfig.requestQueue
					.designerPage(authorActivity,
							authorActivity.designerId,
							authorActivity.pageOffset, authorActivity.pageCount);
		} else {
			CommonUtils.showToast(
					authorActivity,
					authorActivity.getResources().getString(
							R.string.no_more_date), R.color.login_line_blue, Toast.LENGTH_SHORT);
			authorActivity.stopListLoading();
		}
	}

}
