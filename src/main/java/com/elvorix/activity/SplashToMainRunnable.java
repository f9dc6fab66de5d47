package com.elvorix.activity;

import android.content.Intent;

import com.elvorix.R;

class SplashToMainRunnable implements Runnable {

	final AdSkipRunnable splashActivity;

	SplashToMainRunnable(AdSkipRunnable runnable) {
		this.splashActivity = runnable;
	}

	/**
	 * overridePendingTransition must follow startActivity directly for the fade to apply to this
	 * switch.
	 */
	@Override
	public void run() {
		Intent intent = new Intent(this.splashActivity.activity, MainActivity.class);
		this.splashActivity.activity.startActivityForResult(intent, 0);
		this.splashActivity.activity.overridePendingTransition(R.anim.fade,
				R.anim.hold);
		this.splashActivity.activity.finish();
	}

}
