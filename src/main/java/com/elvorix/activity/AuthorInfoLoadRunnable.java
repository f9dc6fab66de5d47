/*
 * Asks the shared request queue for a designer's info, passing the activity, its designerId and
 * the saved USER_ID value.
 */
package com.elvorix.activity;

import com.elvorix.api.AppConfig;
import com.elvorix.util.StringUtils;

class AuthorInfoLoadRunnable implements Runnable {
	
	final AuthorActivity authorActivity;

	AuthorInfoLoadRunnable(AuthorActivity activity) {
		this.authorActivity = activity;
	}

	@Override
	public void run() {
		// No request goes out when StringUtils.isNull reports the designer id as missing.
		if (!StringUtils.isNull(this.authorActivity.designerId)) {
			AppConfig.requestQueue
					.designerInfo(this.authorActivity, this.authorActivity.designerId, this.authorActivity.getShareValue("USER_ID"));
		}
	}

}
