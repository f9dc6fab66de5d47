/*
 * Leaves the splash for MainActivity. It starts MainActivity with a fade transition, then finishes
 * the splash activity so Back does not return to it.
 */
package com.elvorix.activity;

import android.content.Intent;

import com.elvorix.R;

class SplashToMainRunnable implements Runnable {

	final AdSkipRunnable skipRunnable;

	SplashToMainRunnable(AdSkipRunnable runnable) {
		this.skipRunnable = runnable;
	}

	@Override
	public void run() {
		Intent intent = new Intent(this.skipRunnable.activity, MainActivity.class);
		this.skipRunnable.activity.startActivityForResult(intent, 0);
		this.skipRunnable.activity.overridePendingTransition(R.anim.fade,
				R.anim.hold);
		this.skipRunnable.activity.finish();
	}

}
