/*
 * Background-thread timer that sleeps 3000 ms and then posts SplashToMainRunnable to
 * AdvertisementActivity's UI thread; an interrupt cancels the switch.
 */
package com.elvorix.activity;

/**
 * 广告页停留3秒后回到主线程进入主页面
 */
class AdSkipRunnable implements Runnable {
	final AdvertisementActivity activity;
	AdSkipRunnable(AdvertisementActivity activity){
		this.activity=activity;
	}
	@Override
	public void run() {
		try {
			Thread.sleep(3000);
		} catch (InterruptedException e) {
			return;
		}
		activity.runOnUiThread(new SplashToMainRunnable(this));
	}
}
