/*
 * Requests the first page of the user's collects, passing 1 as both page arguments to the shared
 * request queue.
 */
package com.elvorix.activity;

import com.elvorix.api.AppConfig;

class CollectsLoadRunnable implements Runnable {

	final CollectsActivity collectsActivity;

	CollectsLoadRunnable(CollectsActivity activity) {
		this.collectsActivity = activity;
	}

	@Override
	public void run() {
		AppConfig.requestQueue
				.myCollects(this.collectsActivity,
						1,1);
	}

}
