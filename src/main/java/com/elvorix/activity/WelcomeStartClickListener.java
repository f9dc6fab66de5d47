/*
 * Closes the welcome screen from the start button. On first use it also stores IS_APP_USED as true
 * and commits it before finishing, so the flag is already set on later clicks.
 */
package com.elvorix.activity;

import android.view.View;

class WelcomeStartClickListener implements View.OnClickListener {

	final WelcomeActivity welcomeActivity;

	WelcomeStartClickListener(WelcomeActivity activity) {
		this.welcomeActivity = activity;
	}

	@Override
	public void onClick(View v) {
		if (this.welcomeActivity.getShareValueBoolean("IS_APP_USED")) {
			this.welcomeActivity.finish();
		} else {
			this.welcomeActivity.setShareValue("IS_APP_USED", true);
			this.welcomeActivity.setCommit();
			this.welcomeActivity.finish();
		}
	}

}
