/*
 * Leaves the ad screen for MainActivity with a fade/hold transition, then finishes
 * AdvertisingActivity so Back cannot return to the ad.
 */
package com.elvorix.activity;

import android.content.Intent;

import com.elvorix.R;

/**
 * 广告展示超时，进入主页面
 */
class AdTimeoutRunnable implements Runnable {
	final AdvertisingActivity activity;
	AdTimeoutRunnable(AdvertisingActivity activity){
		this.activity=activity;
	}
	@Override
	public void run() {
		activity.startActivity(new Intent(activity, MainActivity.class));
		activity.overridePendingTransition(R.anim.fade, R.anim.hold);
		activity.finish();
	}
}
